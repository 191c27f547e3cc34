/*
 * Stand-in for Facebook Audience Network's initializer (an ad service that cannot run here).
 * Nothing is fetched: a load completes on the main thread, as no fill unless a test has set fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private static boolean initialized;

    /** Whether loads are filled; for tests only. */
    public static volatile boolean fill;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Set at once here; the SDK initializes in the background.
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    static void complete(Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(fill ? loaded : failed);
    }
}
