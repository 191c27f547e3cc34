/*
 * Sends analytics events and user properties to Firebase Analytics. The constructor fetches the
 * Firebase instance for the app context, sets the user properties on it, and then stores it in the
 * static firebaseAnalytics field inherited from ValueLimiter. Every log method and
 * refreshUserProperties read that field, and the log calls skip sending while it is null. Event
 * names pass through the inherited truncate with a limit of 40, and the optional single-entry
 * Bundle carries one parameter.
 */
package app.analytics2;

import android.os.Bundle;
import android.text.format.DateUtils;

import app.account2.DomainUtils;
import app.config2.ProfileConfig;
import app.config3.MainConfig;

import app.analytics.ValueLimiter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.proxy.flash.vpn.base.APP;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class FirebaseReporter extends ValueLimiter {
    public final boolean debugMode;
    public final String userCountryKey;
    public final String ipCountryKey;
    public final String vipLevelKey;
    public final String retentionDayKey;

    public FirebaseReporter(boolean debug, int defaults) {
        // Bit 1 of defaults overrides the flag: with defaults 1, debugMode is false whatever debug
        // is; with 0, it takes the value of debug.
        boolean debugValue = (defaults & 1) != 0 ? false : debug;

        this.debugMode = debugValue;

        this.userCountryKey = "user_country";
        this.ipCountryKey = "ip_country";
        this.vipLevelKey = "vip_level";
        this.retentionDayKey = "retention_day";
        // 初始化
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(APP.getContext());
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAnalytics.getInstance(APP.context)");
        // Properties are set on the local instance before it is published to the shared field.
        setUserProperties(instance);
        ValueLimiter.firebaseAnalytics = instance;
    }

    /**
     * Re-reads the country, user type and first-use time and sets them again on the stored
     * instance. It does nothing while no instance is stored.
     */
    public void refreshUserProperties() {
        setUserProperties(ValueLimiter.firebaseAnalytics);
    }

    public void logEvent(@NotNull String action) {
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        }
        FirebaseAnalytics instance = ValueLimiter.firebaseAnalytics;
        if (instance != null) {
            instance.logEvent(truncate(action,40), null);
        }
    }

    public final void setUserProperties(FirebaseAnalytics firebaseAnalytics) {
        if (firebaseAnalytics != null) {
            String userCountryCode = ProfileConfig.getInstance().getUserCountryCode();
            // The profile's country takes priority, and the default locale's country is the
            // fallback when the profile has none.
            if (userCountryCode == null) {
                Locale locale = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                userCountryCode = locale.getCountry();
            }
            // IP country order: a non-empty DomainUtils value, then the profile's value, then
            // the user country when the profile has none.
            String userIpCode = DomainUtils.instance.getUserIpCode();
            if (userIpCode.length() == 0) {
                userIpCode = ProfileConfig.getInstance().getUserIpCode();
                if (userIpCode == null) {
                    Intrinsics.checkExpressionValueIsNotNull(userCountryCode, "userCountry");
                    userIpCode = userCountryCode;
                }
            }

            firebaseAnalytics.setUserProperty(this.userCountryKey, userCountryCode);
            firebaseAnalytics.setUserProperty(this.ipCountryKey, userIpCode);
            // vip_level comes from the account package's MainConfig, a different class from the
            // imported config MainConfig that supplies the first-use time.
            String userType = app.account.MainConfig.getInstance().getUserType();
            firebaseAnalytics.setUserProperty(this.vipLevelKey, userType);
            String retentionKey = this.retentionDayKey;
            MainConfig mainConfig = MainConfig.getInstance();
            long firstUseTime = mainConfig.getFirstUseTime();
            // Gives whole days since first use: elapsed millis divided by one day, plus one, minus
            // one. For example, 60 hours elapsed gives 2 + 1 - 1 = 2, and any time under 24 hours
            // gives 0.
            firebaseAnalytics.setUserProperty(retentionKey, String.valueOf(((int) (((System.currentTimeMillis() - firstUseTime) / DateUtils.DAY_IN_MILLIS) + 1L)) - 1));
        }
    }

    public void logEventWithParam(@NotNull String action, @NotNull String key, @NotNull String value) {
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        } else if (key == null) {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        } else if (value == null) {
            Intrinsics.checkNotNullParameter(null, "value");
            throw null;
        } else {
            //把key与value组成一个bundle
            Bundle bundle = new Bundle();
            // Each event carries a single key/value pair.
            bundle.putString(key, value);

            FirebaseAnalytics instance = ValueLimiter.firebaseAnalytics;
            if (instance != null) {
                instance.logEvent(truncate(action,40), bundle);
            }
        }
    }

    public void logEventWithIntParam(@NotNull String action, @NotNull String key, int value) {
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        } else if (key == null) {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        } else {
            Bundle bundle = new Bundle();
            // Works like logEventWithParam but stores the value as an int, so Firebase receives a
            // number rather than a string.
            bundle.putInt(key, value);
            FirebaseAnalytics instance = ValueLimiter.firebaseAnalytics;
            if (instance != null) {
                instance.logEvent(truncate(action,40), bundle);
            }
        }
    }
}
