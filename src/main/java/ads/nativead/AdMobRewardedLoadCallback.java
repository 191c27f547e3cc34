/*
 * Reports the outcome of loading an AdMob rewarded ad to its AdMobRewardedAd. A failure passes the
 * SDK error code to failedCallback, and success runs loadedCallback with a null argument. If
 * either callback is absent, the event is dropped.
 */
package ads.nativead;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Note:
 * Forwards AdMob rewarded ad load results to the callbacks of its AdMobRewardedAd
 */
public final class AdMobRewardedLoadCallback extends RewardedAdLoadCallback {

    public final AdMobRewardedAd owner;

    public AdMobRewardedLoadCallback(AdMobRewardedAd owner) {
        this.owner = owner;
    }

    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
        Function1<? super Integer, Unit> fun = owner.failedCallback;
        if (fun != null) {
            fun.invoke(errorCode);
        }
    }

    @Override
    public void onRewardedAdLoaded() {
        Function1<? super AdWrapper, Unit> fun = owner.loadedCallback;
        if (fun != null) {
            fun.invoke(null);
        }
    }
}
