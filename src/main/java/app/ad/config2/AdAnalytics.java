/*
 * Keeps per-action counters and an ad config string in a ConfigStore named "ad_analytics". A
 * shared instance is created lazily on first getInstance call, via Companion and lazyHolder.
 */
package app.ad.config2;

import base.prefs.ConfigStore;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告分析数据存储
 */
public final class AdAnalytics extends ConfigStore {

    /** 单例 */
    public static final Companion Companion = new Companion();

    /**
     * SYNCHRONIZED mode makes concurrent first callers wait for one construction and receive the
     * same instance.
     */
    @NotNull
    public static final kotlin.Lazy lazyHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> new AdAnalytics());

    public static AdAnalytics getInstance() {
        return Companion.getInstance();
    }

    public AdAnalytics() {
        super("ad_analytics");
    }

    public final int countAction(@NotNull String action) {
        return get(action, 0);
    }

    public final int incrementAction(@NotNull String action) {
        // An action never recorded reads as 0, so its first increment stores and returns 1.
        int count = get(action, 0) + 1;
        put(action, count);
        return count;
    }

    /**
     * 获取广告配置字符串
     */
    @Nullable
    public final String getAdConfig() {
        return get("ad_config", null);
    }

    public static final class Companion {
        private Companion() {
        }

        public final AdAnalytics getInstance() {
            return (AdAnalytics) lazyHolder.getValue();
        }
    }
}
