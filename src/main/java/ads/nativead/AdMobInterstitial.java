/*
 * Holds an AdMob InterstitialAd for a FullscreenAdBase and shows it on request. interstitialAd
 * starts null and is not assigned in this class, so show does nothing until outside code sets it.
 * The listener field routes the ad's events back into this wrapper's callbacks.
 */
package ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.proxy.flash.vpn.ad.adenum.AdPosition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Note:
 * This is the FullscreenAdBase implement for AdMob load interstitial ad
 */
public final class AdMobInterstitial extends FullscreenAdBase {

    @NotNull
    public final AdListener listener = (AdListener) (new AdMobInterstitialListener(this));

    public InterstitialAd interstitialAd;

    @Override
    public void show() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            if (ad == null) {
                Intrinsics.throwNpe();
            }

            // Showing only when isLoaded is true turns an early call into a silent no-op.
            if (ad.isLoaded()) {
                ad = this.interstitialAd;
                if (ad != null) {
                    ad.show();
                }
            }
        }

    }

    public AdMobInterstitial(@NotNull AdPosition adPosition) {
        super(adPosition);
        // A null position raises NullPointerException, but only after the base constructor has
        // already stored it.
        if (adPosition == null) {
            throw null;
        }
    }
}
