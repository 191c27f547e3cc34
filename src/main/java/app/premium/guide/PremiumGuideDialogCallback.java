/*
 * Dialog listener that, on confirmation, starts a purchase of the category currently selected on
 * the premium guide screen. Links and dismissal are ignored.
 */
package app.premium.guide;

import android.app.Dialog;

import app.dialogs.MessageDialog;

import com.proxy.flash.vpn.purchase.SkuCategory;
import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class PremiumGuideDialogCallback implements MessageDialog.DialogListener {
    public final PremiumGuideActivity activity;

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String link) {
    }

    public PremiumGuideDialogCallback(PremiumGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        // Declining, or confirming before any category is selected, does nothing. The category is
        // then fetched a second time, and the null check on that second read throws instead of
        // skipping.
        if (confirm && PremiumGuideActivity.getSelectedCategory(this.activity) != null) {
            PremiumGuideActivity activity = this.activity;
            SkuCategory selectedCategory = PremiumGuideActivity.getSelectedCategory(activity);
            if (selectedCategory != null) {
                PremiumGuideActivity.startPurchase(activity, selectedCategory);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }
}
