/*
 * Presenter behind the purchase screen that owns one PurchaseHelper and one purchase listener.
 * Calling purchase records the chosen category and initializes the helper with that listener and a
 * ProgressCallback carrying the category. Activity results go to the helper first and, if it does
 * not claim them, to the permission requester. After release the helper is null, so calling
 * purchase, handleActivityResult or release again throws.
 */
package app.premium.guide;

import android.content.Intent;

import app.activity.receivers.BaseActivityPresenter;
import app.permission.presenter.WeakHandler;
import app.permission.callback.ActivityResultCallback;

import com.proxy.flash.vpn.base.APP;
import com.proxy.flash.vpn.purchase.PurchaseHelper;
import com.proxy.flash.vpn.purchase.SkuCategory;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ProgressCallback;

public final class PurchasePresenter extends BaseActivityPresenter<PurchaseView> {
    @Nullable
    public SkuCategory selectedCategory;
    @NotNull
    public final PurchaseView view;
    @Nullable
    public PurchaseHelper purchaseHelper;
    /**
     * Created once per presenter and passed to every initialize call, so events from all purchase
     * attempts reach the same listener.
     */
    public final PurchasePurchaseCallback purchaseListener;

    public PurchasePresenter(@NotNull PurchaseView purchaseView) {
        super(purchaseView);
        if (purchaseView != null) {
            this.view = purchaseView;
            // The helper is built on the application context returned by APP, not on the screen's
            // activity.
            this.purchaseHelper = new PurchaseHelper(APP.getContext());
            this.purchaseListener = new PurchasePurchaseCallback(this);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "callback");
        throw null;
    }

    public final void purchase(@NotNull SkuCategory skuCategory) {
        if (skuCategory != null) {
            this.selectedCategory = skuCategory;
            PurchaseHelper purchaseHelper = this.purchaseHelper;
            if (purchaseHelper != null) {
                // The helper receives the listener for purchase events, plus a callback that holds
                // this presenter and the chosen category.
                purchaseHelper.initialize(this.purchaseListener, new ProgressCallback(6, this, skuCategory));
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullParameter(null, "category");
        throw null;
    }

    @NotNull
    public final PurchaseView getView() {
        return this.view;
    }

    @Override
    public void handleActivityResult(int i, int i2, @Nullable Intent intent) {
        PurchaseHelper purchaseHelper = this.purchaseHelper;
        if (purchaseHelper == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (!purchaseHelper.handleActivityResult(i, i2, intent)) {
            ActivityResultCallback activityResultCallback = this.permissionRequester;
            if (activityResultCallback != null) {
                activityResultCallback.onActivityResult(i, i2, intent);
            }
        }
    }

    @Override
    public void release() {
        // Clear the presenter's handler and references before disposing the purchase helper.
        WeakHandler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message. After that, the handler's
            // callback reference is cleared too.
            handler.removeCallbacksAndMessages(null);
            handler.callbackRef = null;
        }
        this.handler = null;
        this.viewCallback = null;
        this.permissionRequester = null;
        PurchaseHelper purchaseHelper = this.purchaseHelper;
        if (purchaseHelper != null) {
            purchaseHelper.dispose();
            this.purchaseHelper = null;
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
