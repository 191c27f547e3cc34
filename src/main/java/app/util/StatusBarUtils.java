/*
 * Sets the status-bar colour and the icon tone of an activity's window.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Colours the status bar and picks dark or light icons to stay readable on it. */
    public static void setStatusBarColor(Activity activity, int color, boolean isDarkText) {
        Window window = activity.getWindow();
        // The window draws the bar's background only with this flag, and setStatusBarColor needs
        // it to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Other visibility flags are read and kept; only the light-status-bar bit changes, and
        // that bit gives dark icons.
        int flags = decor.getSystemUiVisibility();
        if (isDarkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
