/*
 * Wraps an AdMob RewardedAd together with the activity it is shown from and the two SDK callback
 * objects built for it. loadCallback receives load results and rewardListener receives show-time
 * events, and both forward into this wrapper's callbacks, including the reward-only
 * rewardCallback. rewardedAd starts null and is set outside this class.
 */
package ads.nativead;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.proxy.flash.vpn.ad.adenum.AdPosition;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Note:
 * This is the AdWrapper implement for AdMob load reward ad
 */
public final class AdMobRewardedAd extends AdWrapper {

    /**
     * Held weakly, so a wrapper that stays around does not keep the activity alive. Once the
     * activity has been collected, show skips the ad.
     */
    public final WeakReference<Activity> activityRef;

    @NotNull
    public final RewardedAdLoadCallback loadCallback;

    public final AdMobRewardedCallback rewardListener;

    public RewardedAd rewardedAd;

    @Nullable
    public Function0<Unit> rewardCallback;

    public void show() {
        RewardedAd ad = this.rewardedAd;
        if (ad != null) {
            Activity activity = this.activityRef.get();
            // show needs both a loaded ad and a live activity. If either is missing, it silently
            // does nothing.
            if (ad.isLoaded() && activity != null) {
                ad.show(activity, this.rewardListener);
            }
        }
    }

    public AdMobRewardedAd(@NotNull WeakReference<Activity> weakActivity, @NotNull AdPosition adPosition
    ) {
        super(adPosition);
        if (weakActivity == null) {
            throw null;
        } else if (adPosition == null) {
            throw null;
        } else {
            this.activityRef = weakActivity;
            // Both callback objects are built here, after the null checks, each with this wrapper
            // as its owner.
            this.loadCallback = (RewardedAdLoadCallback) (new AdMobRewardedLoadCallback(this));
            this.rewardListener = new AdMobRewardedCallback(this);
        }
    }
}
