/*
 * Dialog listener for the purchase screen with two actions. The confirming button reloads the
 * plans, and tapping the contact link opens the feedback screen. Dismissal does nothing.
 */
package app.premium.guide;

import android.app.Dialog;
import android.content.Intent;

import app.dialogs.MessageDialog;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity;
import com.proxy.flash.vpn.slide.FeedbackActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class PurchaseContactCallback implements MessageDialog.DialogListener {
    public final PurchaseActivity activity;

    @Override
    public void onDismiss() {
    }

    public PurchaseContactCallback(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        if (confirm) {
            PurchaseActivity.refreshPlans(this.activity);
        }
    }

    @Override
    public void onLinkClick(@Nullable String link) {
        // Only a link whose text equals the contact_us_small string resource opens feedback; a
        // null or any other link is ignored. No debug report is attached to the intent.
        if (Intrinsics.areEqual(link, this.activity.getString(R.string.contact_us_small))) {
            PurchaseActivity activity = this.activity;
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
        }
    }
}
