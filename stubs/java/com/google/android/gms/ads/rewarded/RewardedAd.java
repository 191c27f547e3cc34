/* Stand-in for AdMob's rewarded ad (an ad service that cannot run here): loads complete through AdRequest's setting; showing one earns its reward. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (AdRequest.fill) {
                loaded = true;
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs opened, reward and closed at once, even when nothing is loaded; the SDK shows a screen
     * first.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        });
        callback.onRewardedAdClosed();
    }
}
