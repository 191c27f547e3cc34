/*
 * Click handler that closes the activity's switch-city panel view and records a cancel action with
 * AnalyticsManager.
 */
package app.location.ads;

import android.view.View;

import app.analytics2.AnalyticsManager;
import com.proxy.flash.vpn.location.ui.ServersActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CancelSwitchClickListener implements View.OnClickListener {
    public final ServersActivity activity;

    public CancelSwitchClickListener(ServersActivity serversActivity) {
        this.activity = serversActivity;
    }

    @Override
    public final void onClick(View view) {
        View switchAdView = ServersActivity.getSwitchAdView(this.activity);
        if (switchAdView != null) {
            switchAdView.setVisibility(View.GONE);
            AnalyticsManager.getInstance().trackAction("switch_city_click_cancel");
            return;
        }
        // A null panel view raises a NullPointerException instead of being ignored; the throw null
        // after it is never reached.
        Intrinsics.throwNpe();
        throw null;
    }
}
