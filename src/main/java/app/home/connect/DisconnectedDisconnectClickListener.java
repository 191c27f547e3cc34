/*
 * Handles the disconnect button of the disconnect tip: it hides the tip, asks the main activity to
 * disconnect, then logs the tap.
 */
package app.home.connect;

import android.view.View;

import app.analytics2.AnalyticsManager;

import com.proxy.flash.vpn.home.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DisconnectedDisconnectClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        View disconnectDialogView = MainActivity.getDisconnectDialogView(this.activity);
        // If the tip view is null, a NullPointerException is thrown before anything is hidden or
        // disconnected, and nothing is logged.
        if (disconnectDialogView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        disconnectDialogView.setVisibility(View.GONE);
        MainActivity.disconnect(this.activity, false);
        AnalyticsManager.getInstance().trackAction("disconnected_tip_click_disconnect");
    }

    public DisconnectedDisconnectClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
