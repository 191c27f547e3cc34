/*
 * Sends one named event to two analytics sinks that are held as static fields on ValueLimiter,
 * skipping any sink that is still null. Firebase gets the name cut to its first 40 characters,
 * while the Facebook logger gets the full string.
 */
package app.analytics;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 事件上报
 */
public abstract class Analytics {
    public static final void logEvent(@NotNull String action) {
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        }
        FirebaseAnalytics firebaseAnalytics = ValueLimiter.firebaseAnalytics;
        String name;
        if (firebaseAnalytics != null) {
            name = action;
            // A 45-character action reaches Firebase as its first 40 characters but reaches the
            // Facebook logger unchanged.
            if (action.length() > 40) {
                name = action.substring(0, 40);
                Intrinsics.checkExpressionValueIsNotNull(name, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            }

            firebaseAnalytics.logEvent(name, null);
        }

        AppEventsLogger appEventsLogger = ValueLimiter.appEventsLogger;
        if (appEventsLogger != null) {
            appEventsLogger.logEvent(action, null);
        }

    }
}
