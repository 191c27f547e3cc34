/*
 * Typed accessors over a ConfigStore named "main_config", reached through a lazily created
 * singleton. Each getter reads one key with a default of null, false or 0L, and each setter writes
 * one key. Two getters parse ints out of the JSON string stored under test_delay_time.
 * cacheSsListCountry copies the user country code from ProfileConfig into this store, so it copies
 * null until ProfileConfig holds a value.
 */
package app.config2;

import kotlin.LazyKt;

import base.prefs.ConfigStore;

import kotlin.jvm.internal.Intrinsics;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class MainConfig extends ConfigStore {
    public static final CommonConfigHolder Companion = CommonConfigHolder.INSTANCE;
    @NotNull
    public static final kotlin.Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, CommonConfigFactory.INSTANCE);

    public static MainConfig getInstance() {
        return Companion.getInstance();
    }

    public MainConfig() {
        super("main_config");
    }

    @Nullable
    public final String getCachedSsListCountry() {
        return get("cached_ss_list_country", null);
    }

    // Missing or malformed delay settings fall back to the default value.
    public final int getCheckDelayTime() {
        int fallback = 5;
        try {
            // When the key is absent, the built-in JSON yields 5. Bad JSON, a missing "check"
            // entry or a value that cannot be read as an int makes JSONObject throw, and the catch
            // returns 5 as well.
            String string = prefs.getString("test_delay_time", "{\"icmp\":1, \"auth\":4, \"check\":5}");
            if (string != null) {
                return new JSONObject(string).getInt("check");
            }
            // A null string makes throwNpe throw inside the try, so it also ends in the fallback;
            // the throw after the block is never reached.
            Intrinsics.throwNpe();
        } catch (Exception e) {
            return fallback;
        }
        throw null;
    }

    // Missing or malformed delay settings fall back to the default value.
    public final int getIcmpDelayTime() {
        int fallback = 1;
        try {
            String string = prefs.getString("test_delay_time", "{\"icmp\":1, \"auth\":4, \"check\":5}");
            if (string != null) {
                // Same pattern as getCheckDelayTime but reads "icmp"; both the default JSON and
                // the fallback give 1.
                return new JSONObject(string).getInt("icmp");
            }
            Intrinsics.throwNpe();
        } catch (Exception e) {
            return fallback;
        }
        throw null;
    }

    @Nullable
    public final String getMultiDomains() {
        return get("multi_domains", null);
    }

    public final boolean isFcmTopicCharge() {
        return get("fcm_topic_charge", false);
    }

    public final void setFcmTopicUserState(@NotNull String topic) {
        if (topic != null) {
            put("fcm_topic_user_state", topic);
        } else {
            Intrinsics.checkNotNullParameter(null, "topic");
            throw null;
        }
    }

    public final long getVideoAdLoadedFirstTime() {
        return get("video_ad_loaded_first_time", 0L);
    }

    @Nullable
    public final String getVideoAdRewardRange() {
        return get("video_ad_reward_range", null);
    }

    public final void cacheSsListCountry() {
        // Copies ProfileConfig's country code as it stands at call time; a null there is passed on
        // to put unchanged.
        put("cached_ss_list_country", app.config2.ProfileConfig.getInstance().getUserCountryCode());
    }

    public final void setSpeedTestResult(@NotNull String result) {
        if (result != null) {
            put("speed_test_result", result);
        } else {
            Intrinsics.checkNotNullParameter(null, "result");
            throw null;
        }
    }

    public final void setFcmTopic(@NotNull String key, boolean subscribed) {
        // The key is chosen by the caller, so each topic gets its own boolean entry in this store.
        put(key, subscribed);
    }

    public final void setFcmTopicCharge(boolean subscribed) {
        put("fcm_topic_charge", subscribed);
    }

    public final void setMultiDomains(@NotNull String domains) {
        if (domains != null) {
            put("multi_domains", domains);
        } else {
            Intrinsics.checkNotNullParameter(null, "domains");
            throw null;
        }
    }

    @Nullable
    public final String getForceLeadApp() {
        return get("force_lead_app", null);
    }
}
