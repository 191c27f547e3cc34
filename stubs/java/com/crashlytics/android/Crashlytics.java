/* Stand-in for Crashlytics (the crash service cannot be reached here): reported exceptions stay in memory. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics extends Kit {
    public static final List<Throwable> reported = new ArrayList<>();

    public static void logException(Throwable throwable) {
        reported.add(throwable);
    }
}
