package app.ads;

import app.ad.listener.AdListener2;

import app.ad.loader.AdCache;

import ads.nativead.AdWrapper;

import ads.nativead.NativeAdBase2;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * The presenter receives every loaded main native ad. In the background the ad is also cached
 * under the MAIN_NATIVE position name.
 */
public final class MainNativeAdListener extends AdListener2 {
    public final ConnectAdManager manager;

    public MainNativeAdListener(ConnectAdManager connectAdManager) {
        this.manager = connectAdManager;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean z) {
        if (adWrapper != null) {
            if (!this.manager.mainPresenter.inForeground) {
                AdCache adCache = AdCache.INSTANCE;
                AdCache.getAdMap().put(AdPosition.MAIN_NATIVE.getPositionName(), adWrapper);
            }
            this.manager.mainPresenter.onAdLoaded((NativeAdBase2) adWrapper);
            // Records when the last main native ad arrived.
            this.manager.lastTime = System.currentTimeMillis();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }
}
