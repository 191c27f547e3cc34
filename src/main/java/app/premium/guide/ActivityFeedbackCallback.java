/*
 * Dialog listener that acts only on link taps: any link opens the feedback screen with a device
 * debug report attached. Button clicks and dismissal do nothing.
 */
package app.premium.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.dialogs.MessageDialog;
import app.support.device.DeviceInfo;

import com.proxy.flash.vpn.slide.FeedbackActivity;

import org.jetbrains.annotations.Nullable;

public final class ActivityFeedbackCallback implements MessageDialog.DialogListener {
    public final Activity activity;

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
    }

    @Override
    public void onDismiss() {
    }

    public ActivityFeedbackCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClick(@Nullable String link) {
        Intent intent = new Intent(this.activity, FeedbackActivity.class);
        // The report is built from the held activity with a null second argument and sent under
        // the "errorInfo" extra. The tapped link text is never checked.
        intent.putExtra("errorInfo", DeviceInfo.INSTANCE.buildDebugInfo(this.activity, null));
        this.activity.startActivity(intent);
    }
}
