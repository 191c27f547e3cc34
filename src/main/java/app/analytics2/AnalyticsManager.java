/*
 * Routes app analytics calls to a FirebaseReporter that each manager instance owns. trackAction
 * and trackEvent check their arguments for null and forward to logEvent or logEventWithParam. A
 * shared manager is reached through the Companion holder, which is backed by a synchronized lazy
 * value. refreshPremiumStatus consults MainConfig's daily-use flag and, when it is unset, starts a
 * background coroutine that records the use.
 */
package app.analytics2;

import app.config3.MainConfig;

import kotlin.LazyKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;


import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

/**
 * 埋点管理
 */
public final class AnalyticsManager {

    public static final AnalyticsManagerHolder Companion = new AnalyticsManagerHolder();

    public static boolean initialized;

    /**
     * Built with the second argument's low bit set, so the reporter's debug flag is forced off
     * whatever the first argument is. Building it also pushes the user properties to Firebase.
     */
    public FirebaseReporter firebaseReporter = new FirebaseReporter(false, 1);

    /**
     * SYNCHRONIZED mode runs the factory at most once, even if several threads read the value for
     * the first time together.
     */
    @NotNull
    public static final kotlin.Lazy lazyTracker = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            AnalyticsManagerFactory.INSTANCE);

    /**
     * The shared tracker, built on first access.
     */
    public static AnalyticsManager getInstance() {
        return Companion.getInstance();
    }

    public final void trackAction(@NotNull String action) {
        if (action != null) {
            this.firebaseReporter.logEvent(action);
        } else {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        }
    }

    public final void trackEvent(@NotNull String action, @NotNull String key, @NotNull String value) {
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
            this.firebaseReporter.logEventWithParam(action, key, value);
        }
    }

    public final void trackPurchase(@NotNull String sku, double amount, @NotNull String currency) {
        if (sku == null) {
            Intrinsics.checkNotNullParameter(null, "sku");
            throw null;
        } else if (currency == null) {
            Intrinsics.checkNotNullParameter(null, "currency");
            throw null;
        }
    }

    /**
     * Does nothing once MainConfig reports a use today; otherwise launches a RecentUseRecorder.
     */
    public final void refreshPremiumStatus() {
        if (MainConfig.getInstance().isUsedToday()) {
            return;
        }
        // GlobalScope with default start ties the coroutine to no lifecycle. This method returns
        // at once, and the recorder, which holds this manager, runs later.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new RecentUseRecorder(this).record(continuation));
    }

}
