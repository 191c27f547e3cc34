package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.CoroutineResultUtil;
import app.core.AppContextHolder;
import app.core.result.ResultCallback;
import app.core.result.ResultWrapper;
import app.network.NetResult;
import app.account2.MainThreadCallback2;
import app.account3.PurchaseCallbackBase;
import app.vpn.callbacks.FeedbackSubmitCallback;
import com.flashvpn.fast.unblock.unlimited.proxy.R;

import com.proxy.flash.vpn.purchase.PurchaseHelper;
import com.proxy.flash.vpn.slide.FeedbackActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

// Runs one of several posted actions, chosen by kind, on the given target and payload.
public final class DispatchTask implements Runnable{

    /**
     * Selects the action in run(); target and payload must have the types that action casts them
     * to.
     */
    public final int kind;

    public DispatchTask(int kind, Object target, Object payload){
        this.kind = kind ;
        this.target = target ;
        this.payload = payload ;
    }


    public final Object target ;


    public final Object payload ;

    @Override
    public final void run() {
        // A target or payload of the wrong type for its kind throws ClassCastException here, not
        // at construction.
        switch (kind){
            case 0: {
                Context ctx = AppContextHolder.getApp((AppContextHolder) target).getApplicationContext();
                kotlin.jvm.internal.Intrinsics.areEqual((Object)ctx, "mApp.applicationContext") ;
                CoroutineResultUtil.showMessage(ctx, (String) payload, 0);
                break;
            }
            case 1:  {
                ResultWrapper result = (ResultWrapper) target ;
                ((ResultCallback)payload).onResult(result.getResult());
                break;
            }
            case 2: {
                MainThreadCallback2 callback = (MainThreadCallback2) target;
                Function1 listener = callback.host.onResult;
                // With no listener set, the network result is dropped.
                if (listener != null) {
                    @SuppressWarnings("unused")
                    Unit u = (Unit) listener.invoke((NetResult) payload);
                }
                break;
            }
            case 3: {
                PurchaseHelper helper = (PurchaseHelper) target 	;
                PurchaseCallbackBase callback = helper.getCallback();
                // With no callback registered, the purchase list is dropped.
                if(callback != null){
                    callback.onPurchasesRestored((ArrayList) payload);
                }
                break;
            }
            case 4: {
                // decodeFile returns null for an unreadable path, which leaves the photo empty
                // while the delete button is still shown.
                Bitmap bitmap = BitmapFactory.decodeFile((String)payload);
                ((ImageView) ((FeedbackActivity) target).findCachedView(R.id.img_photo)).setImageBitmap(bitmap);
                ImageView img_delete = (ImageView) ((FeedbackActivity) target).findCachedView(R.id.img_delete);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(img_delete, "img_delete");
                img_delete.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                FeedbackSubmitCallback callback = (FeedbackSubmitCallback) target ;
                NetResult res = (NetResult) payload ;
                if (res.isSuccess()) {
                    FeedbackActivity.handleSubmitSuccess(callback.activity);
                } else {
                    FeedbackActivity.updateSubmitStateDefault(callback.activity, false, 1);
                    FeedbackActivity.reportFailure(callback.activity, FeedbackActivity.getFeedbackContent(callback.activity), "Feedback Error: " + res.getError(), FeedbackActivity.getContactInfo(callback.activity));
                }

                // Both the success and failure paths end here, hiding the loading layout and
                // clearing the submitting flag so the form can be used again.
                RelativeLayout layout_loading = (RelativeLayout) callback.activity.findCachedView(R.id.layout_loading);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(layout_loading, "layout_loading");
                layout_loading.setVisibility(View.GONE);
                FeedbackActivity.setSubmitting(callback.activity, false);
                break;
            }
            case 6: {
                h.a.g_2 listener = (h.a.g_2) payload ;
                ((h.a.h_2) listener).a((h.a.a.c_2) target, Unit.INSTANCE);
                break;
            }
            case 7: {
                Function1 func = (Function1) target ;
                @SuppressWarnings("unused")
                Object u = func.invoke(payload) ;
                break;
            }
            // Kinds outside 0 to 7 fail only when run.
            default :{
                throw new NullPointerException() ;
            }
        }
    }
}
