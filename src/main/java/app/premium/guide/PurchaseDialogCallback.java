/*
 * Dialog listener that, on confirmation, buys the category held in the presenter's
 * selectedCategory field by calling the presenter's purchase method. Links and dismissal are
 * ignored.
 */
package app.premium.guide;

import android.app.Dialog;

import com.proxy.flash.vpn.purchase.SkuCategory;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import app.dialogs.MessageDialog;

public final class PurchaseDialogCallback implements MessageDialog.DialogListener {
    public final PurchasePresenter presenter;

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String link) {
    }

    public PurchaseDialogCallback(PurchasePresenter purchasePresenter) {
        this.presenter = purchasePresenter;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        if (confirm) {
            PurchasePresenter purchasePresenter = this.presenter;
            SkuCategory skuCategory = purchasePresenter.selectedCategory;
            // With no selected category, confirming does nothing. The purchase method stores the
            // same category back as the selection before it initializes the helper.
            if (skuCategory != null) {
                if (skuCategory != null) {
                    purchasePresenter.purchase(skuCategory);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
    }
}
