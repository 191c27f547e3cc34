/* Stand-in for AdMob's reward (an ad service that cannot run here). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
