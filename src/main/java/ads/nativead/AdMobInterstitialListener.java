/*
 * Relays AdMob interstitial lifecycle events to the callbacks held by an AdMobInterstitial. Close,
 * failure and load events read the owner's callback fields directly. Click and open go through
 * handleClick and handleShow, which report the event before returning the callback. Any callback
 * left null is skipped.
 */
package ads.nativead;

import com.google.android.gms.ads.AdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Note:
 * Forwards AdMob interstitial events to the callbacks of its AdMobInterstitial
 */
public final class AdMobInterstitialListener extends AdListener {

    public final AdMobInterstitial owner;

    public AdMobInterstitialListener(AdMobInterstitial owner) {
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
        Function1<? super Integer, Unit> fun = owner.failedCallback;
        if (fun != null) {
            fun.invoke(errorCode);
        }
    }

    @Override
    public void onAdLoaded() {
        Function1<? super AdWrapper, Unit> fun = owner.loadedCallback;
        if (fun != null) {
            // The loaded callback is handed null as its AdWrapper argument, not the owner.
            fun.invoke(null);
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
    public void onAdOpened() {
        // Opening the full-screen ad is what counts as a show for this ad type.
        Function0<Unit> fun = owner.handleShow();
        if (fun != null) {
            fun.invoke();
        }
    }
}
