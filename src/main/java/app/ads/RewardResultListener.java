package app.ads;

import app.ad.listener.AdListener2;

import app.ad.loader.AdCache;

import ads.nativead.AdWrapper;

import ads.nativead.NativeAdBase2;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Handles the reward result native ad, following the same foreground or cache split as
 * NativeRewardListener.
 */
public final class RewardResultListener extends AdListener2 {
    public final ConnectAdManager manager;

    public RewardResultListener(ConnectAdManager connectAdManager) {
        this.manager = connectAdManager;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean z) {
        if (adWrapper != null) {
            ConnectAdManager connectAdManager = this.manager;
            // Cleared on every load, so a new request can start.
            connectAdManager.rewardLoading = false;
            if (connectAdManager.mainPresenter.inForeground) {
                connectAdManager.rewardNativeAd = (NativeAdBase2) adWrapper;
                return;
            }
            AdCache adCache = AdCache.INSTANCE;
            // In the background the ad goes to the cache under the REWARD_RESULT_NATIVE_AD
            // position name instead of the manager.
            AdCache.getAdMap().put(AdPosition.REWARD_RESULT_NATIVE_AD.getPositionName(), adWrapper);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override
    public void onError(@NotNull String str) {
        if (str != null) {
            this.manager.rewardLoading = false;
        } else {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        }
    }
}
