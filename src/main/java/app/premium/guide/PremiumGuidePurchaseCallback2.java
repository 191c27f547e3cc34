/*
 * Purchase listener for the premium guide screen. A new purchase and a restored purchase both show
 * the loading indicator and hand the record to DomainUtils, with a callback that holds this
 * listener. A new purchase goes to restorePurchase and a restored one goes to verifyPurchase.
 * Errors are logged and, while the screen is still alive, handled on the UI thread.
 */
package app.premium.guide;

import app.account.purchase.PurchaseRecord;
import app.account2.DomainUtils;
import app.account3.PurchaseCallbackBase;
import app.util.DebugLog;

import com.proxy.flash.vpn.purchase.PurchaseHelper;
import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ConnectStatusCallback;
import unnamed.UiRunnable;

public final class PremiumGuidePurchaseCallback2 extends PurchaseCallbackBase {
    public final PremiumGuideActivity activity;

    @Override
    public void onPurchaseSuccess(@NotNull PurchaseRecord purchaseRecord, @Nullable String str) {
        if (purchaseRecord != null) {
            PremiumGuideActivity.setLoadingVisible(this.activity, true);
            // The callback wrapper receives both this listener and the record, so it can report
            // back with the purchase in hand.
            DomainUtils.instance.restorePurchase(purchaseRecord, new PremiumGuidePurchaseCallback(this, purchaseRecord));
            return;
        }
        Intrinsics.checkNotNullParameter(null, "purchase");
        throw null;
    }

    public PremiumGuidePurchaseCallback2(PremiumGuideActivity premiumGuideActivity) {
        this.activity = premiumGuideActivity;
    }

    public PremiumGuideActivity getActivity() {
        return activity;
    }

    @Override
    public void onPurchaseRestored(@NotNull PurchaseRecord purchaseRecord) {
        if (purchaseRecord != null) {
            PremiumGuideActivity.setLoadingVisible(this.activity, true);
            // A restored purchase is checked through verifyPurchase, with a ConnectStatusCallback
            // that holds this listener.
            DomainUtils.instance.verifyPurchase(purchaseRecord, new ConnectStatusCallback(1, this));
            return;
        }
        Intrinsics.checkNotNullParameter(null, "purchase");
        throw null;
    }

    @Override
    public void onError(@NotNull PurchaseHelper.PayError payError, @NotNull String str) {
        if (payError == null) {
            Intrinsics.checkNotNullParameter(null, "errorType");
            throw null;
        } else if (str != null) {
            DebugLog debugLog = DebugLog.INSTANCE;
            if (debugLog.isEnabled()) {
                debugLog.log("PremiumGuideActivity");
            }
            // A destroyed or finishing screen gets no UI update, so the error is only logged. The
            // UiRunnable carries the error type and the message to the UI thread.
            if (!this.activity.isDestroyed() && !this.activity.isFinishing()) {
                this.activity.runOnUiThread(new UiRunnable(0, this, payError, str));
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        }
    }
}
