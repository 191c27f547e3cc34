package app.ads;

import app.ad.listener.AdListener2;

import ads.nativead.AdMobRewardedAd;

import ads.nativead.AdWrapper;

import com.proxy.flash.vpn.base.APP;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import unnamed.ConnectEntrance;

/**
 * showNext decides whether a loaded rewarded ad is only kept for later or shown right away.
 */
public final class RewardAdListener extends AdListener2 {
    public final ConnectAdManager manager;
    public final boolean showNext;

    public RewardAdListener(ConnectAdManager connectAdManager, boolean z) {
        this.manager = connectAdManager;
        this.showNext = z;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean z) {
        if (adWrapper != null) {
            ConnectAdManager.setRewardReady(this.manager, true);
            ConnectAdManager.setRewardAd(this.manager, (AdMobRewardedAd) adWrapper);
            // The ad is shown at once only when no later display is requested and the home screen
            // is in the foreground. Otherwise it stays stored and marked ready.
            if (!this.showNext && ConnectAdManager.getMainPresenter(this.manager).inForeground) {
                AdMobRewardedAd rewardAd = ConnectAdManager.getRewardAd(this.manager);
                if (rewardAd != null) {
                    rewardAd.show();
                    // Drop the reference after showing, so the same ad cannot be shown twice.
                    ConnectAdManager.setRewardAd(this.manager, (AdMobRewardedAd) null);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override
    public void onAdClosed() {
        // Set the entrance before starting the countdown, so the countdown runs under the reward
        // entrance.
        this.manager.mainPresenter.setConnectEntrance(ConnectEntrance.REWARD);
        this.manager.mainPresenter.startRewardCountdown(this.manager.attemptCount);
    }

    @Override
    public void onError(@NotNull String str) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        } else if (ConnectAdManager.getMainPresenter(this.manager).inForeground && ConnectAdManager.getRetryCount(this.manager) < 2) {
            ConnectAdManager connectAdManager = this.manager;
            ConnectAdManager.setRetryCount(connectAdManager, ConnectAdManager.getRetryCount(connectAdManager) + 1);
            ConnectAdManager.loadRewardAdFor(this.manager, this.showNext);
        }
    }

    @Override
    public void onAdImpression() {
        APP.Companion.setResumeFlag(true);
    }
}
