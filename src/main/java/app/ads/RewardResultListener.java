/*
 * Keeps the reward-result native ad. A load clears manager.rewardLoading and puts the ad in
 * manager.rewardNativeAd while the presenter is in the foreground, or into AdCache under
 * REWARD_RESULT_NATIVE_AD otherwise. An error only clears rewardLoading.
 */
package app.ads;

import app.ad.listener.AdEventListener;

import app.ad.loader.AdCache;

import ads.nativead.AdWrapper;

import ads.nativead.NativeAdBase;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RewardResultListener extends AdEventListener {
    public final ConnectAdManager manager;

    public RewardResultListener(ConnectAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            manager.rewardLoading = false;
            if (manager.mainPresenter.inForeground) {
                manager.rewardNativeAd = (NativeAdBase) adWrapper;
                return;
            }
            // In the background the manager's rewardNativeAd is left untouched, so any earlier ad
            // there stays in place.
            AdCache.getAdMap().put(AdPosition.REWARD_RESULT_NATIVE_AD.getPositionName(), adWrapper);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override
    public void onError(@NotNull String error) {
        if (error != null) {
            this.manager.rewardLoading = false;
        } else {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        }
    }
}
