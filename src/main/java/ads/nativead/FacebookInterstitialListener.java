/*
 * Adapts Facebook interstitial events to the callbacks of a FacebookInterstitial. Load, error and
 * dismiss events read the owner's callback fields directly. Click and display go through
 * handleClick and handleShow, which report the event first. Impression logging is ignored, so a
 * show is counted once, at display.
 */
package ads.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * Note:
 * Forwards Facebook interstitial events to the callbacks of its FacebookInterstitial
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {

    public final FacebookInterstitial owner;

    public FacebookInterstitialListener(FacebookInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(@Nullable Ad ad) {
        Function0<Unit> fun = owner.handleClick();
        if (fun != null) {
            fun.invoke();
        }
    }

    @Override
    public void onAdLoaded(@Nullable Ad ad) {
        Function1<? super AdWrapper, Unit> fun = owner.loadedCallback;
        if (fun != null) {
            // The loaded callback is handed null as its AdWrapper argument.
            fun.invoke(null);
        }
    }

    @Override
    public void onError(@Nullable Ad ad, @Nullable AdError error) {
        Function1<? super Integer, Unit> fun = owner.failedCallback;
        if (fun != null) {
            // Without an AdError the code falls back to 101. The error is read only when a failure
            // callback exists.
            int errCode = (error != null) ? error.getErrorCode() : 101;
            fun.invoke(errCode);
        }
    }

    @Override
    public void onInterstitialDismissed(@Nullable Ad ad) {
        // Dismissing the full-screen ad maps to the close callback.
        Function0<Unit> fun = owner.closeCallback;
        if (fun != null) {
            fun.invoke();
        }
    }

    @Override
    public void onInterstitialDisplayed(@Nullable Ad ad) {
        Function0<Unit> fun = owner.handleShow();
        if (fun != null) {
            fun.invoke();
        }
    }

    @Override
    public void onLoggingImpression(@Nullable Ad ad) {}
}
