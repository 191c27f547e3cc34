/*
 * Dialog listener for the premium guide screen whose only action is to refresh the guide when the
 * confirming button is pressed. Links and dismissal are ignored.
 */
package app.premium.guide;

import android.app.Dialog;

import app.dialogs.MessageDialog;

import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity;

import org.jetbrains.annotations.Nullable;

public final class PremiumGuideConfirmCallback implements MessageDialog.DialogListener {
    public final PremiumGuideActivity activity;

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String link) {
    }

    public PremiumGuideConfirmCallback(PremiumGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        // A false flag, from the declining button, leaves the guide as it is.
        if (confirm) {
            PremiumGuideActivity.refreshGuide(this.activity);
        }
    }
}
