/* Stand-in for Audience Network's native ad base (an ad service that cannot run here): a filled ad with placeholder texts. */
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.complete(() -> listener.onAdLoaded(this), () -> listener.onError(this, AdError.NO_FILL));
    }

    /**
     * Fixed text here, even before a load, where the SDK gives the loaded ad's text.
     */
    public String getAdHeadline() {
        return "Ad " + placementId;
    }

    public String getAdBodyText() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void destroy() {
    }
}
