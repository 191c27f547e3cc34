/*
 * Click listener that hides the activity's reward native view by setting it GONE; if
 * MainActivity.getRewardNativeView returns null, a NullPointerException is thrown instead of
 * hiding anything.
 */
package app.home.connect;

import android.view.View;

import com.proxy.flash.vpn.home.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RewardNativeCloseListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        View rewardNativeView = MainActivity.getRewardNativeView(this.activity);
        if (rewardNativeView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        rewardNativeView.setVisibility(View.GONE);
    }

    public RewardNativeCloseListener(MainActivity activity) {
        this.activity = activity;
    }
}
