/*
 * Adapts Facebook native ad events to the callbacks of a FacebookNativeAd. Unlike the interstitial
 * listener, the logged impression triggers handleShow, not a display event. A load that reports no
 * Ad object is turned into a failure. Click goes through handleClick, and media download is
 * ignored.
 */
package ads.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * Note:
 * Forwards Facebook native ad events to the callbacks of its FacebookNativeAd
 */
public final class FacebookNativeListener implements NativeAdListener {

    public final FacebookNativeAd owner;

    public FacebookNativeListener(FacebookNativeAd owner) {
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
    public void onLoggingImpression(@Nullable Ad ad) {
        Function0<Unit> fun = owner.handleShow();
        if (fun != null) {
            fun.invoke();
        }
    }

    @Override
    public void onMediaDownloaded(@Nullable Ad ad) {}

    @Override
    public void onAdLoaded(@Nullable Ad ad) {
        // A load event with a null Ad counts as a failure with code 100, so failedCallback can
        // fire from onAdLoaded as well as from onError.
        if (ad != null) {
            Function1<? super AdWrapper, Unit> fun = owner.loadedCallback;
            if (fun != null) {
                fun.invoke(null);
            }
        } else {
            Function1<? super Integer, Unit> fun = owner.failedCallback;
            if (fun != null) {
                fun.invoke(100);
            }
        }
    }

    @Override
    public void onError(@Nullable Ad ad, @Nullable AdError error) {
        Function1<? super Integer, Unit> fun = owner.failedCallback;
        if (fun != null) {
            // Falls back to 101 when no AdError is supplied, which keeps this code distinct from
            // the 100 used for a null Ad on load.
            int errCode = (error != null) ? error.getErrorCode() : 101;
            fun.invoke(errCode);
        }
    }
}
