/*
 * Click handler for the switch-city panel's disconnect button. It hides the panel, runs the
 * supplied callback and then logs the disconnect action.
 */
package app.location.ads;

import android.view.View;

import app.analytics2.AnalyticsManager;
import com.proxy.flash.vpn.location.ui.ServersActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DisconnectClickListener implements View.OnClickListener {
    public final ServersActivity activity;
    public final Function0 callback;

    public DisconnectClickListener(ServersActivity activity, Function0 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        View switchAdView = ServersActivity.getSwitchAdView(this.activity);
        if (switchAdView != null) {
            switchAdView.setVisibility(View.GONE);
            // The callback runs before the analytics call, so a callback that throws means the
            // event is never logged.
            this.callback.invoke();
            AnalyticsManager.getInstance().trackAction("switch_city_click_disconnect");
            return;
        }
        // A null panel view throws instead of running the callback.
        Intrinsics.throwNpe();
        throw null;
    }
}
