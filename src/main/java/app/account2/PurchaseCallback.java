/*
 * Turns the two outcomes of a purchase restore into one callback. A successful restore passes the
 * record list through. An error logs the error type's value and text, then passes null. When
 * finishAfter is set, the helper is disposed after either outcome, and only once the callback has
 * returned.
 */
package app.account2;

import app.account3.PurchaseCallbackBase;
import app.account.purchase.PurchaseRecord;

import com.proxy.flash.vpn.purchase.PurchaseHelper;

import app.util.DebugLog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class PurchaseCallback extends PurchaseCallbackBase {

    public final kotlin.jvm.functions.Function1 callback;

    public final boolean finishAfter;

    public final PurchaseHelper helper;

    public PurchaseCallback(kotlin.jvm.functions.Function1 callback, boolean finishAfter, PurchaseHelper helper) {
        this.callback = callback;
        this.finishAfter = finishAfter;
        this.helper = helper;
    }

    @Override
    public void onError(@NotNull PurchaseHelper.PayError errorType, @NotNull String error) {
        if (errorType == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "errorType");
            throw null;
        }

        if (error == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        }
        // For an error type whose value is v and the text "timeout", the logged line is
        // "checkOrderGoogle-> errorType: v timeout".
        String message = "checkOrderGoogle-> errorType: " + errorType.getValue() + ' ' + error;


        DebugLog.log(TAG, message);
        // Null is the failure signal to the callback, so receivers must tell it apart from an
        // empty restored list.
        this.callback.invoke(null);
        if (this.finishAfter) {
            this.helper.dispose();
        }

    }

    @Override
    public void onPurchasesRestored(@NotNull ArrayList<PurchaseRecord> purchaseList) {
        if (purchaseList == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "purchaseList");
            throw null;
        } else {
            // The list is handed over as received, including when it is empty.
            this.callback.invoke(purchaseList);
            if (this.finishAfter) {
                this.helper.dispose();
            }

        }
    }
}
