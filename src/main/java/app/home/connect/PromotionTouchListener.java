package app.home.connect;

import android.view.MotionEvent;
import android.view.View;

import app.support.device.DeviceInfo;

import com.proxy.flash.vpn.home.ui.PromotionAdActivity;

public final class PromotionTouchListener implements View.OnTouchListener {

    public final PromotionAdActivity activity;

    /**
     * Acts once a touch is released: that opens the store and closes the activity. Returning true
     * consumes every event of the touch.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        DeviceInfo.INSTANCE.openPlayStore(PromotionAdActivity.getPromotionUrl(this.activity));
        PromotionAdActivity.closeWithResult(this.activity);
        return true;
    }

    public PromotionTouchListener(PromotionAdActivity promotionAdActivity) {
        this.activity = promotionAdActivity;
    }
}
