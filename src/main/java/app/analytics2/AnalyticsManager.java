package app.analytics2;

import app.config3.MainConfig;

import c.e.d.c.yb;

import g.a.i_2;

import h.a.fa;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

/**
 * 埋点管理
 */
public final class AnalyticsManager {

    public static final AnalyticsManagerHolder Companion = new AnalyticsManagerHolder(null);

    public static boolean initialized;

    /**
     * Bit 1 of defaults is set, so the reporter's debug flag is always false here.
     */
    public FirebaseReporter firebaseReporter = new FirebaseReporter(false, 1);

    /**
     * Built once on first access; SYNCHRONIZED mode lets only one thread run the factory.
     */
    @NotNull
    public static final g.c_2 lazyTracker = yb.a(LazyThreadSafetyMode.SYNCHRONIZED,
            AnalyticsManagerFactory.INSTANCE);

    /**
     * A null action is rejected through i_2.c; if that returns, throw null raises a
     * NullPointerException.
     */
    public final void trackAction(@NotNull String action) {
        if (action != null) {
            this.firebaseReporter.logEvent(action);
        } else {
            i_2.c("action");
            throw null;
        }
    }

    public final void trackEvent(@NotNull String action, @NotNull String key, @NotNull String value) {
        if (action == null) {
            i_2.c("action");
            throw null;
        } else if (key == null) {
            i_2.c("key");
            throw null;
        } else if (value == null) {
            i_2.c("value");
            throw null;
        } else {
            this.firebaseReporter.logEventWithParam(action, key, value);
        }
    }

    public final void trackPurchase(@NotNull String sku, double amount, @NotNull String currency) {
        if (sku == null) {
            i_2.c("sku");
            throw null;
        } else if (currency == null) {
            i_2.c("currency");
            throw null;
        }
    }

    /**
     * Does nothing once MainConfig reports a use today; otherwise passes a new RecentUseRecorder
     * to i_2.b.
     */
    public final void refreshPremiumStatus() {
        if (MainConfig.companion.getInstance().isUsedToday()) {
            return;
        }
        i_2.b(fa.a,
                null, null, new RecentUseRecorder(this, null), 3, null);
    }

}
