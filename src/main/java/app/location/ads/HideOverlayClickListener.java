/*
 * Click handler that only hides the activity's speed-test panel view; it runs no callback and logs
 * nothing.
 */
package app.location.ads;

import android.view.View;

import com.proxy.flash.vpn.location.ui.ServersActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HideOverlayClickListener implements View.OnClickListener {
    public final ServersActivity activity;

    public HideOverlayClickListener(ServersActivity serversActivity) {
        this.activity = serversActivity;
    }

    @Override
    public final void onClick(View view) {
        View speedAdView = ServersActivity.getSpeedAdView(this.activity);
        if (speedAdView != null) {
            speedAdView.setVisibility(View.GONE);
        } else {
            // A null panel view throws a NullPointerException rather than being skipped.
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
