/*
 * Stand-in for AdMob's native ad view (an ad service that cannot run here). Like the SDK's view it
 * keeps an overlay of its own as its last child.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private UnifiedNativeAd nativeAd;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
        addView(new View(context));
    }

    /** Like the SDK, showing an ad in its view records the ad's impression. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        nativeAd.recordImpression();
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * The views set here are only stored; the SDK also makes them report clicks.
     */
    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }
}
