/*
 * Click handler that hides the activity's network view when it exists; unlike the panel listeners,
 * a null view is silently ignored.
 */
package app.location.ads;

import android.view.View;

import com.proxy.flash.vpn.location.ui.ServersActivity;

public final class HideViewClickListener implements View.OnClickListener {
    public final ServersActivity activity;

    public HideViewClickListener(ServersActivity serversActivity) {
        this.activity = serversActivity;
    }

    @Override
    public final void onClick(View view) {
        View networkView = ServersActivity.getNetworkView(this.activity);
        if (networkView != null) {
            networkView.setVisibility(View.GONE);
        }
    }
}
