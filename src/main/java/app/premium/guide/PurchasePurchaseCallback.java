/*
 * Purchase listener owned by PurchasePresenter. Success and restore events are wrapped in small
 * event objects and posted through the presenter instead of being handled here. Errors are logged
 * and, while the view's activity is neither finishing nor destroyed, passed to the UI thread
 * together with the error type and message.
 */
package app.premium.guide;

import android.app.Activity;

import app.account.purchase.PurchaseRecord;
import app.account3.PurchaseCallbackBase;
import app.util.DebugLog;

import com.proxy.flash.vpn.purchase.PurchaseHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.UiRunnable;

public final class PurchasePurchaseCallback extends PurchaseCallbackBase {
    public final PurchasePresenter presenter;

    public PurchasePurchaseCallback(PurchasePresenter purchasePresenter) {
        this.presenter = purchasePresenter;
    }

    @Override
    public void onPurchaseSuccess(@NotNull PurchaseRecord purchaseRecord, @Nullable String str) {
        if (purchaseRecord != null) {
            // The record and the optional second string travel together in the posted event. A
            // null record throws before anything is posted.
            this.presenter.postEvent(new ItemSelectLambda(purchaseRecord, str));
            return;
        }
        Intrinsics.checkNotNullParameter(null, "purchase");
        throw null;
    }

    @Override
    public void onPurchaseRestored(@NotNull PurchaseRecord purchaseRecord) {
        if (purchaseRecord != null) {
            this.presenter.postEvent(new ItemSetLambda(purchaseRecord));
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
                debugLog.log("purchaseLog");
            }
            // The activity is fetched from the presenter's view at each error, so a screen that
            // closed in the meantime gets no UI update.
            Activity activity = this.presenter.view.getActivity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(new UiRunnable(1, this, payError, str));
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        }
    }
}
