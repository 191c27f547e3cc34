/*
 * Handles the connection-failure dialog. Confirming retries the connection with the RETRY callback
 * and logs the retry. Tapping the contact or email link opens the feedback screen with device
 * debug info built from the error text.
 */
package app.home.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics2.AnalyticsManager;
import app.dialogs.MessageDialog;
import app.support.device.DeviceInfo;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.proxy.flash.vpn.slide.FeedbackActivity;

import org.jetbrains.annotations.Nullable;

import unnamed.ConnectCallbacks;

public final class ContactDialogListener implements MessageDialog.DialogListener {
    public final Activity activity;
    public final String errorInfo;
    public final HomePresenter presenter;

    @Override
    public void onDismiss() {
    }

    public ContactDialogListener(HomePresenter presenter, Activity activity, String errorInfo) {
        this.presenter = presenter;
        this.activity = activity;
        this.errorInfo = errorInfo;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        // Declining does nothing, and this listener never dismisses the dialog itself.
        if (confirm) {
            this.presenter.connect(ConnectCallbacks.RETRY);
            AnalyticsManager.getInstance().trackAction("connect_fail_retry");
        }
    }

    @Override
    public void onLinkClick(@Nullable String link) {
        // Ignores link taps once the activity is finishing or destroyed, so no new screen is
        // started from an activity that is going away.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            // Links are matched by their displayed text against two string resources; any other
            // link is ignored.
            if (TextUtils.equals(link, this.activity.getString(R.string.contact_us_small)) || TextUtils.equals(link, this.activity.getString(R.string.home_email))) {
                Intent intent = new Intent(this.activity, FeedbackActivity.class);
                // Sends the debug info, built from this activity and the stored error text, under
                // the extra key "errorInfo".
                intent.putExtra("errorInfo", DeviceInfo.INSTANCE.buildDebugInfo(this.activity, this.errorInfo));
                this.activity.startActivity(intent);
            }
        }
    }
}
