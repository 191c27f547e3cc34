/*
 * Dialog listener for the purchase screen that reloads its plans when the confirming button is
 * pressed. Links and dismissal are ignored.
 */
package app.premium.guide;

import android.app.Dialog;

import app.dialogs.MessageDialog;

import com.proxy.flash.vpn.purchase.ui.PurchaseActivity;

import org.jetbrains.annotations.Nullable;

public final class PurchaseConfirmCallback implements MessageDialog.DialogListener {
    public final PurchaseActivity activity;

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String link) {
    }

    public PurchaseConfirmCallback(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        // Declining leaves the current plans in place.
        if (confirm) {
            PurchaseActivity.refreshPlans(this.activity);
        }
    }
}
