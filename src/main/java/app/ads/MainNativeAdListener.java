/*
 * Hands each loaded main native ad to the main presenter and stamps manager.lastTime with the load
 * time in epoch milliseconds.
 */
package app.ads;

import app.ad.listener.AdEventListener;

import app.ad.loader.AdCache;

import ads.nativead.AdWrapper;

import ads.nativead.NativeAdBase;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MainNativeAdListener extends AdEventListener {
    public final ConnectAdManager manager;

    public MainNativeAdListener(ConnectAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            // While the presenter is in the background, the ad is also stored in AdCache under the
            // MAIN_NATIVE position name, replacing any earlier entry; it reaches the presenter
            // either way.
            if (!this.manager.mainPresenter.inForeground) {
                AdCache.getAdMap().put(AdPosition.MAIN_NATIVE.getPositionName(), adWrapper);
            }
            // The cast assumes a native ad. Any other subtype throws ClassCastException here,
            // before lastTime is updated.
            this.manager.mainPresenter.onAdLoaded((NativeAdBase) adWrapper);
            this.manager.lastTime = System.currentTimeMillis();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }
}
