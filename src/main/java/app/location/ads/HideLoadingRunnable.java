/*
 * Delayed step posted by ConnectClickListener. It hides the loading layout and then invokes that
 * listener's callback, reaching both through the listener's fields.
 */
package app.location.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.flashvpn.fast.unblock.unlimited.proxy.R;

public final class HideLoadingRunnable implements Runnable {
    public final ConnectClickListener clickListener;

    public HideLoadingRunnable(ConnectClickListener connectClickListener) {
        this.clickListener = connectClickListener;
    }

    @Override
    public final void run() {
        ((RelativeLayout) this.clickListener.activity.findView(R.id.layout_loading)).setVisibility(View.GONE);
        // Runs only after the loading view is gone.
        this.clickListener.callback.invoke();
    }
}
