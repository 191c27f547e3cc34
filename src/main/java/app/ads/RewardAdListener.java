/*
 * Drives the rewarded ad through ConnectAdManager. A load sets rewardReady and stores the ad;
 * unless showNext is set, the ad is shown at once while the presenter is in the foreground and
 * then dropped from the manager. Closing the ad sets the connect entrance to "reward" and starts
 * the countdown from manager.attemptCount, and an impression sets the app resume flag.
 */
package app.ads;

import app.ad.listener.AdEventListener;
import app.home.connect.HomePresenter;

import ads.nativead.AdMobRewardedAd;

import ads.nativead.AdWrapper;

import com.proxy.flash.vpn.base.APP;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;


public final class RewardAdListener extends AdEventListener {
    public final ConnectAdManager manager;
    public final boolean showNext;

    public RewardAdListener(ConnectAdManager manager, boolean showNext) {
        this.manager = manager;
        this.showNext = showNext;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            this.manager.rewardReady = true;
            this.manager.rewardAd = (AdMobRewardedAd) adWrapper;
            // With showNext true the ad stays in manager.rewardAd for a later show. rewardReady
            // stays true in both cases, even after the immediate show clears rewardAd.
            if (!this.showNext && this.manager.mainPresenter.inForeground) {
                AdMobRewardedAd rewardAd = this.manager.rewardAd;
                if (rewardAd != null) {
                    rewardAd.show();
                    this.manager.rewardAd = null;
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
        HomePresenter.Companion.setConnectEntrance("reward");
        this.manager.mainPresenter.startRewardCountdown(this.manager.attemptCount);
    }

    @Override
    public void onError(@NotNull String error) {
        if (error == null) {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        } else if (this.manager.mainPresenter.inForeground && this.manager.retryCount < 2) {
            manager.retryCount = manager.retryCount + 1;
            this.manager.loadRewardAd(this.showNext);
        }
    }

    @Override
    public void onAdImpression() {
        APP.Companion.setResumeFlag(true);
    }
}
