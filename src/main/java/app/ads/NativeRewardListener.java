/*
 * Tracks the native ad loaded in the reward flow on ConnectAdManager. A loaded ad goes to
 * manager.resultNativeAd while the presenter is in the foreground, or into AdCache under
 * NATIVE_REWARD_FAILED otherwise. An error only clears interstitialLoading, and an impression
 * resets adRequestId and starts the reward countdown at 0.
 */
package app.ads;

import app.ad.listener.AdEventListener;

import app.ad.loader.AdCache;

import app.home.connect.HomePresenter;

import ads.nativead.AdWrapper;

import ads.nativead.NativeAdBase;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NativeRewardListener extends AdEventListener {
    public final ConnectAdManager manager;

    public NativeRewardListener(ConnectAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            // The flag is cleared before the cast, so it is reset even if the cast to NativeAdBase
            // fails.
            manager.interstitialLoading = false;
            if (manager.mainPresenter.inForeground) {
                manager.resultNativeAd = (NativeAdBase) adWrapper;
                return;
            }
            AdCache.getAdMap().put(AdPosition.NATIVE_REWARD_FAILED.getPositionName(), adWrapper);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override
    public void onError(@NotNull String error) {
        if (error != null) {
            this.manager.interstitialLoading = false;
        } else {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        }
    }

    @Override
    public void onAdImpression() {
        this.manager.adRequestId = 0;
        this.manager.mainPresenter.startRewardCountdown(0);
    }
}
