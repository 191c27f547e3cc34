/*
 * Typed accessors over a ConfigStore named "profile_config", created lazily as a synchronized
 * singleton. Getters return stored strings or null, except that the two proxy-mode keys default to
 * "mode_auto" and modec_domain and admin_query_ip default to "". Server expiry is stored as an
 * epoch-millisecond time and compared with the current clock.
 */
package app.config2;

import kotlin.LazyKt;

import base.prefs.ConfigStore;

import kotlin.jvm.internal.Intrinsics;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileConfig extends ConfigStore {
    public static final ProfileConfigHolder Companion = ProfileConfigHolder.INSTANCE;
    @NotNull
    public static final kotlin.Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProfileConfigFactory.INSTANCE);

    public static ProfileConfig getInstance() {
        return Companion.getInstance();
    }

    public ProfileConfig() {
        super("profile_config");
    }

    @Nullable
    public final String getCurrentProfileCity() {
        return get("current_profile_city", null);
    }

    public final boolean isServerExpired() {
        // An unset expiry reads as 0, so the server counts as expired until a time is stored.
        return System.currentTimeMillis() >= get("server_expire_time", 0L);
    }

    // Bit 0 of the mask selects the default expiry, ten minutes from now.
    public static void setServerExpireTime$default(ProfileConfig profileConfig, long time, int mask) {
        // For example, mask 1 stores now plus 600000 ms whatever time holds, while mask 0 stores
        // time as given; other bits are ignored.
        profileConfig.put("server_expire_time", (mask & 1) != 0 ? System.currentTimeMillis() + 600000L : time);
    }

    public final void setCurrentSelectedServer(@Nullable String server) {
        put("current_selected_server", server);
    }

    @Nullable
    public final String getUserIpCode() {
        return get("user_ip_code", null);
    }

    @NotNull
    public final String getModecDomain() {
        // An absent key returns ""; a null from getString throws instead of being returned.
        String string = prefs.getString("modec_domain", "");
        if (string != null) {
            return string;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @NotNull
    public final String getProxyMode() {
        String mode = get("proxy_mode", null);
        // A stored null or a missing key both give "mode_auto", so callers never see null.
        return mode != null ? mode : "mode_auto";
    }

    @Nullable
    public final String getToken() {
        return get("token", null);
    }

    @NotNull
    public final String getUsedProxyMode() {
        String mode = get("used_proxy_mode", null);
        return mode != null ? mode : "mode_auto";
    }

    @Nullable
    public final String getUserCountryCode() {
        return get("user_country_code", null);
    }

    @NotNull
    public final String getAdminQueryIp() {
        // Same pattern as getModecDomain: "" for an absent key, a throw for a null result.
        String string = prefs.getString("admin_query_ip", "");
        if (string != null) {
            return string;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
