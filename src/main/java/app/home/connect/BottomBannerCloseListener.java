package app.home.connect;

import android.view.View;

import com.proxy.flash.vpn.home.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BottomBannerCloseListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        View rewardNativeView = MainActivity.getRewardNativeView(this.activity);
        if (rewardNativeView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        rewardNativeView.setVisibility(8);
    }

    public BottomBannerCloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
