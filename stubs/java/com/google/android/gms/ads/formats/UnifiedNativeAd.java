/* Stand-in for AdMob's native ad (an ad service that cannot run here): a filled ad with placeholder texts. */
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public class UnifiedNativeAd {
    private final String adUnitId;
    private final Bundle extras = new Bundle();
    private final AdListener adListener;

    /** An ad of [adUnitId] that reports its impression to [adListener], as the loader passes it. */
    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    /** The ad was drawn in its view. */
    void recordImpression() {
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        // Always null here; the SDK gives null only for an ad without an icon.
        return null;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Null too, unlike a loaded SDK ad.
     */
    public MediaContent getMediaContent() {
        return null;
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
