/*
 * Handles the cancel button of the disconnect tip: it hides the tip view and logs the cancel tap,
 * and leaves the connection as it is.
 */
package app.home.connect;

import android.view.View;

import app.analytics2.AnalyticsManager;

import com.proxy.flash.vpn.home.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DisconnectedCancelClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        View disconnectDialogView = MainActivity.getDisconnectDialogView(this.activity);
        // The tip view must exist by the time the button is clicked; if it is null, the click
        // throws a NullPointerException.
        if (disconnectDialogView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        disconnectDialogView.setVisibility(View.GONE);
        AnalyticsManager.getInstance().trackAction("disconnected_tip_click_cancel");
    }

    public DisconnectedCancelClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
