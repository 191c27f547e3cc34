package app.home.connect;

import android.view.MotionEvent;
import android.view.View;

import app.support.device.DeviceInfo;

import com.proxy.flash.vpn.home.ui.PromotionAdActivity;

public final class PromotionTouchListener implements View.OnTouchListener {

    public final PromotionAdActivity activity;

    /**
     * Acts on every touch event of any action. Each one opens the store and closes the activity,
     * and returning true consumes the event.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DeviceInfo.INSTANCE.openPlayStore(PromotionAdActivity.getPromotionUrl(this.activity));
        PromotionAdActivity.closeWithResult(this.activity);
        return true;
    }

    public PromotionTouchListener(PromotionAdActivity promotionAdActivity) {
        this.activity = promotionAdActivity;
    }
}
