/*
 * Holds the two shared analytics sink fields that Analytics.logEvent reads, and cuts strings to a
 * length cap. Both fields start null, and a sink that is still null is skipped by logEvent.
 */
package app.analytics;

import app.analytics2.FirebaseReporter;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 对字符串长度进行限制
 */
public abstract class ValueLimiter implements LimitPolicy {

    public static FirebaseAnalytics firebaseAnalytics;

    public static AppEventsLogger appEventsLogger;

    @NotNull
    public String truncate(@NotNull String value, int maxLength) {
        if (value == null) {
            Intrinsics.checkNotNullParameter(null, "value");
            throw null;
        }
        if (value.length() > maxLength) {
            // The debug flag is read by casting this to FirebaseReporter. When it is set, an
            // over-long value throws instead of being cut: truncate("abcdef", 4) throws in debug
            // mode and returns "abcd" otherwise.
            if (((FirebaseReporter) this).debugMode) {
                throw new IllegalArgumentException(value + " too long");
            }

            value = value.substring(0, maxLength);
            Intrinsics.checkExpressionValueIsNotNull(value, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        }

        return value;
    }
}
