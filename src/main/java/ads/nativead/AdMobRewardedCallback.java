/*
 * Forwards AdMob rewarded-ad show events to an AdMobRewardedAd. Earning a reward runs the owner's
 * rewardCallback and closing runs closeCallback. A failure to show uses the same failedCallback as
 * a load failure. Opening goes through handleShow, so the show event is reported first.
 */
package ads.nativead;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Note:
 * Forwards AdMob rewarded ad show events to the callbacks of its AdMobRewardedAd
 */
public final class AdMobRewardedCallback extends RewardedAdCallback {

    public final AdMobRewardedAd owner;

    public AdMobRewardedCallback(AdMobRewardedAd owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(@NotNull RewardItem reward) {
        // A null reward item raises NullPointerException before any callback runs. The item is not
        // read otherwise, so every reward triggers the same no-argument callback.
        if (reward == null) throw null;
        Function0<Unit> fun = owner.rewardCallback;
        if (fun != null) {
            fun.invoke();
        }
    }

    @Override
    public void onRewardedAdClosed() {
        Function0<Unit> fun = owner.closeCallback;
        if (fun != null) {
            fun.invoke();
        }
    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
        // Show failures and load failures share one callback, so its receiver can tell them apart
        // only by the error code.
        Function1<? super Integer, Unit> fun = owner.failedCallback;
        if (fun != null) {
            fun.invoke(errorCode);
        }
    }

    @Override
    public void onRewardedAdOpened() {
        Function0<Unit> fun = owner.handleShow();
        if (fun != null) {
            fun.invoke();
        }
    }
}
