/*
 * Dialog listener for the premium guide screen that opens the feedback screen with a device debug
 * report whenever any link is tapped. Button clicks and dismissal do nothing.
 */
package app.premium.guide;

import android.app.Dialog;
import android.content.Intent;

import app.dialogs.MessageDialog;
import app.support.device.DeviceInfo;

import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity;
import com.proxy.flash.vpn.slide.FeedbackActivity;

import org.jetbrains.annotations.Nullable;

public final class PremiumGuideFeedbackCallback implements MessageDialog.DialogListener {
    public final PremiumGuideActivity activity;

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
    }

    @Override
    public void onDismiss() {
    }

    public PremiumGuideFeedbackCallback(PremiumGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClick(@Nullable String link) {
        Intent intent = new Intent(this.activity, FeedbackActivity.class);
        // The report is built from the guide activity with a null second argument and passed under
        // the "errorInfo" extra. The link text is not examined.
        intent.putExtra("errorInfo", DeviceInfo.INSTANCE.buildDebugInfo(this.activity, null));
        this.activity.startActivity(intent);
    }
}
