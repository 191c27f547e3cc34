/* Stand-in for Audience Network's native ad (an ad service that cannot run here). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Does nothing here; the SDK tracks clicks and impressions.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
