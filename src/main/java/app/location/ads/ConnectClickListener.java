/*
 * Handles the confirm button of the speed-test panel. It hides the panel, shows the loading layout
 * and posts the stop-VPN action on EventBus. One second later HideLoadingRunnable hides the
 * loading layout and invokes the stored SpeedTestClickAction, so the callback always runs after
 * the stop request.
 */
package app.location.ads;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import app.receiver.EventBus;
import com.proxy.flash.vpn.location.ui.ServersActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectClickListener implements View.OnClickListener {
    public final ServersActivity activity;
    public final SpeedTestClickAction callback;

    public ConnectClickListener(ServersActivity serversActivity, SpeedTestClickAction speedTestClickAction) {
        this.activity = serversActivity;
        this.callback = speedTestClickAction;
    }

    @Override
    public final void onClick(View view) {
        View speedAdView = ServersActivity.getSpeedAdView(this.activity);
        if (speedAdView != null) {
            speedAdView.setVisibility(View.GONE);
            RelativeLayout relativeLayout = (RelativeLayout) this.activity.findView(R.id.layout_loading);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "layout_loading");
            relativeLayout.setVisibility(View.VISIBLE);
            EventBus.INSTANCE.post("com.darkmagic.android.framework.message.event.ACTION_stop_vpn");
            // Handler() binds to the calling thread's Looper, so this must run on the UI thread;
            // 1000 ms is the wait before the callback.
            new Handler().postDelayed(new HideLoadingRunnable(this), 1000);
            return;
        }
        // A null panel view throws a NullPointerException and skips all of the steps above.
        Intrinsics.throwNpe();
        throw null;
    }
}
