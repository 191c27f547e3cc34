/*
 * Stand-in for the Facebook app events logger (ad and analytics service, not rebuilt): events are
 * kept in memory for this process.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {
    public final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Drops the parameters and sends nothing, unlike the SDK's logger.
     */
    public void logEvent(String eventName, Bundle parameters) {
        events.add(eventName);
    }
}
