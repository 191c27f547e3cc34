/*
 * Defers a call until run, with kind deciding how target and payload are cast: a network result
 * goes to a callback host's listener, a restored purchase list goes to a helper's purchase
 * callback, or the payload goes to a plain function. The casts are unchecked until run, so a
 * target or payload that does not match its kind fails only then.
 */
package unnamed;


import app.network.NetResult;
import app.account2.MainThreadResultCallback;
import app.account3.PurchaseCallbackBase;

import com.proxy.flash.vpn.purchase.PurchaseHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

// Runs one of several posted actions, chosen by kind, on the given target and payload.
public final class DispatchTask implements Runnable{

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
        switch (kind){
            case 2: {
                MainThreadResultCallback callback = (MainThreadResultCallback) target;
                Function1 listener = callback.host.callback;
                // When the host has no listener set, the result is dropped without error.
                if (listener != null) {
                    @SuppressWarnings("unused")
                    Unit u = (Unit) listener.invoke((NetResult) payload);
                }
                break;
            }
            case 3: {
                PurchaseHelper helper = (PurchaseHelper) target 	;
                PurchaseCallbackBase callback = helper.getCallback();
                // If the helper has no callback, the restored purchase list is ignored.
                if(callback != null){
                    callback.onPurchasesRestored((ArrayList) payload);
                }
                break;
            }
            case 7: {
                Function1 func = (Function1) target ;
                @SuppressWarnings("unused")
                Object u = func.invoke(payload) ;
                break;
            }
            // Other kinds fail only when run.
            default :{
                throw new NullPointerException() ;
            }
        }
    }
}
