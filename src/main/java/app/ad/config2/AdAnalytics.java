package app.ad.config2;

import app.prefs.ConfigStore;

import c.e.d.c.yb;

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
     * One shared instance, built on first getValue; SYNCHRONIZED mode stops concurrent first calls
     * from creating two.
     */
    @NotNull
    public static final g.c_2 lazyHolder = yb.a(LazyThreadSafetyMode.SYNCHRONIZED, () -> new AdAnalytics());

    public AdAnalytics() {
        super("ad_analytics");
    }

    public final int countAction(@NotNull String action) {
        return ConfigStore.getInt$default(this, action, 0, 2, null);
    }

    public final int incrementAction(@NotNull String action) {
        // The stored count plus one is written back and returned, so callers get the new total.
        int count = ConfigStore.getInt$default(this, action, 0, 2, null) + 1;
        putInt(action, count);
        return count;
    }

    /**
     * 获取广告配置字符串
     */
    @Nullable
    public final String getAdConfig() {
        return ConfigStore.getString$default(this, "ad_config", null, 2, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public final AdAnalytics getInstance() {
            return (AdAnalytics) lazyHolder.getValue();
        }
    }
}
