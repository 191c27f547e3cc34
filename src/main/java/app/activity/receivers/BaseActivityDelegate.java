/*
 * Abstract base for per-activity delegates that mirror the activity lifecycle callbacks and
 * describe its status bar: subclasses report a color and whether the text is dark.
 * setStatusBarColor applies given values to the held activity through StatusBarUtils. The static
 * class fields are read by the shared factory in Companion to choose which subclass to construct.
 */
package app.activity.receivers;

import android.app.Activity;

import app.util.StatusBarUtils;

import com.gallarel.framework.ui.activity.ActivityDelegateImpl;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseActivityDelegate {
    @NotNull
    public final Activity activity;

    /**
     * Default subclass built for each activity when no one-shot class is pending; while null, the
     * factory builds ActivityDelegateImpl.
     */
    @Nullable
    public static Class<? extends ActivityDelegateImpl> baseDelegateClass;
    // used by the next createDelegate call only, then cleared
    @Nullable
    public static Class<? extends ActivityDelegateImpl> oneTimeDelegateClass;

    /**
     * Shared factory.
     */
    public static final ActivityDelegateFactory Companion = new ActivityDelegateFactory();

    public abstract boolean isDarkText();
    public abstract boolean isCustomStatusBar();
    public abstract int getStatusBarColor();

    public BaseActivityDelegate(@NotNull Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        this.activity = activity;
    }

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public final void setStatusBarColor(int statusBarColor, boolean isDarkText) {
        StatusBarUtils.setStatusBarColor(activity, statusBarColor, isDarkText);
    }
}
