/*
 * Ends the speed display on the servers screen. It hides the group_speed views, redraws the server
 * list and re-enables refreshing, then schedules PostedHandlerAction(9, this) to run 100 ms later.
 */
package app.location.ads;

import android.view.View;
import android.os.Handler;

import androidx.constraintlayout.widget.Group;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.proxy.flash.vpn.location.ui.ServersActivity;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PostedHandlerAction;

public final class HideSpeedRunnable implements Runnable {
    public final ServersActivity activity;

    public HideSpeedRunnable(ServersActivity serversActivity) {
        this.activity = serversActivity;
    }

    @Override
    public final void run() {
        Group group = (Group) this.activity.findView(R.id.group_speed);
        // Fails with an IllegalStateException if the group_speed view is missing from the layout.
        Intrinsics.checkExpressionValueIsNotNull(group, "group_speed");
        group.setVisibility(View.GONE);
        ServersActivity.getServerAdapter(this.activity).notifyDataSetChanged();
        ServersActivity.enableRefresh(this.activity);
        // Handler() uses the calling thread's Looper, so run() must be executed on the main
        // thread.
        new Handler().postDelayed(new PostedHandlerAction(9, this), 100);
    }
}
