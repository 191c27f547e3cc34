/*
 * Adapts AdMob AdListener events for a native ad into the callbacks stored on its AdmobNativeAd
 * owner. Close and failure events read the owner's callback fields directly. Click and impression
 * go through handleClick and handleShow, which report the event first and then return the callback
 * to run. A callback left null is skipped.
 */
package ads.nativead;

import com.google.android.gms.ads.AdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Note:
 * Forwards AdMob ad events to the callbacks of its AdmobNativeAd
 */
public final class AdMobImpressionListener extends AdListener {

    public final AdmobNativeAd owner;

    public AdMobImpressionListener(AdmobNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        Function0<Unit> fun = owner.closeCallback;
        if (fun != null) {
            fun.invoke();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The SDK error code is handed to the failure callback unchanged.
        Function1<? super Integer, Unit> fun = owner.failedCallback;
        if (fun != null) {
            fun.invoke(errorCode);
        }
    }

    @Override
    public void onAdClicked() {
        Function0<Unit> fun = owner.handleClick();
        if (fun != null) {
            fun.invoke();
        }
    }

    @Override
    public void onAdImpression() {
        // Here the impression event, not an open event, is what counts as a show.
        Function0<Unit> fun = owner.handleShow();
        if (fun != null) {
            fun.invoke();
        }
    }
}
