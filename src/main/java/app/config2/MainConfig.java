package app.config2;

import c.e.d.c.yb;

import base.prefs.ConfigStore;

import g.a.i_2;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Settings kept in the store named "main_config". Getters that return null mean the key was never
 * written.
 */
public final class MainConfig extends ConfigStore {
    public static final CommonConfigHolder Companion = new CommonConfigHolder(null);
    /**
     * Built on first access. SYNCHRONIZED mode lets only one thread run the factory, so every
     * caller shares one instance.
     */
    @NotNull
    public static final g.c_2 lazyInstance = yb.a(LazyThreadSafetyMode.SYNCHRONIZED, CommonConfigFactory.INSTANCE);

    public MainConfig() {
        super("main_config");
    }

    @Nullable
    public final String getCachedSsListCountry() {
        return ConfigStore.get$default(this, "cached_ss_list_country", (String) null, 2, (Object) null);
    }

    // Missing or malformed delay settings fall back to the default value.
    public final int getCheckDelayTime() {
        int i = 5;
        try {
            // With the built-in default JSON, "check" reads as 5. A stored object without a
            // "check" key throws, so the method returns 5.
            String string = prefs.getString("test_delay_time", "{\"icmp\":1, \"auth\":4, \"check\":5}");
            if (string != null) {
                return new JSONObject(string).getInt("check");
            }
            i_2.e();
        } catch (Exception e) {
            return i;
        }
        throw null;
    }

    // Missing or malformed delay settings fall back to the default value.
    public final int getIcmpDelayTime() {
        int i = 1;
        try {
            // With the built-in default JSON, "icmp" reads as 1. Text that is not a JSON object
            // also falls back to 1.
            String string = prefs.getString("test_delay_time", "{\"icmp\":1, \"auth\":4, \"check\":5}");
            if (string != null) {
                return new JSONObject(string).getInt("icmp");
            }
            i_2.e();
        } catch (Exception e) {
            return i;
        }
        throw null;
    }

    @Nullable
    public final String getMultiDomains() {
        return ConfigStore.get$default(this, "multi_domains", (String) null, 2, (Object) null);
    }

    public final boolean isFcmTopicCharge() {
        return ConfigStore.get$default(this, "fcm_topic_charge", false, 2, (Object) null);
    }

    /**
     * A null topic never reaches the store. It ends in a throw.
     */
    public final void setFcmTopicUserState(@NotNull String str) {
        if (str != null) {
            put("fcm_topic_user_state", str);
        } else {
            i_2.c("topic");
            throw null;
        }
    }

    public final long getVideoAdLoadedFirstTime() {
        return ConfigStore.get$default(this, "video_ad_loaded_first_time", 0L, 2, (Object) null);
    }

    @Nullable
    public final String getVideoAdRewardRange() {
        return ConfigStore.get$default(this, "video_ad_reward_range", (String) null, 2, (Object) null);
    }

    /**
     * Copies the current country from the app.config3 store into "cached_ss_list_country", which
     * getCachedSsListCountry reads back later.
     */
    public final void cacheSsListCountry() {
        put("cached_ss_list_country", app.config3.MainConfig.companion.getInstance().getCountry());
    }

    /**
     * A null result never reaches the store. It ends in a throw.
     */
    public final void setSpeedTestResult(@NotNull String str) {
        if (str != null) {
            put("speed_test_result", str);
        } else {
            i_2.c("result");
            throw null;
        }
    }

    public final void setFcmTopicCharge(boolean z) {
        put("fcm_topic_charge", z);
    }

    /**
     * A null list never reaches the store. It ends in a throw.
     */
    public final void setMultiDomains(@NotNull String str) {
        if (str != null) {
            put("multi_domains", str);
        } else {
            i_2.c("domains");
            throw null;
        }
    }

    @Nullable
    public final String getForceLeadApp() {
        return ConfigStore.get$default(this, "force_lead_app", (String) null, 2, (Object) null);
    }
}
