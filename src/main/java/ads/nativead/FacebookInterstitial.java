/*
 * Holds a Facebook Audience Network InterstitialAd for a FullscreenAdBase and shows it once it
 * reports loaded. interstitialAd starts null and is assigned outside this class. The listener
 * field is the adapter that routes that ad's events into this wrapper's callbacks.
 */
package ads.nativead;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.proxy.flash.vpn.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

/**
 * Note:
 * This is the FullscreenAdBase implement for Facebook load interstitial ad
 */
public final class FacebookInterstitial extends FullscreenAdBase {

    @NotNull
    public final InterstitialAdListener listener = (InterstitialAdListener) (new FacebookInterstitialListener(this));

    public InterstitialAd interstitialAd;

    @Override
    public void show() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            if (ad == null) {
                throw null;
            }

            // Checking isAdLoaded makes show a no-op for an ad that has not finished loading.
            if (ad.isAdLoaded()) {
                ad = this.interstitialAd;
                if (ad != null) {
                    ad.show();
                }
            }
        }

    }

    public FacebookInterstitial(@NotNull AdPosition adPosition) {
        super(adPosition);
        if (adPosition == null) {
            throw null;
        }
    }
}
