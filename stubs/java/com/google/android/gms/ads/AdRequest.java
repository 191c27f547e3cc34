/*
 * Stand-in for AdMob's ad request (an ad service that cannot run here). Nothing is fetched: a load
 * completes on the main thread, as no fill unless a test has set fill.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Whether loads are filled; for tests only. */
    public static volatile boolean fill;

    private AdRequest() {
    }

    /** Runs the outcome of a load on the main thread. */
    static void complete(Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(fill ? loaded : failed);
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
