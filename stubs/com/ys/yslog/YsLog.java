package com.ys.yslog;

import android.util.Log;

import unnamed.AnalyticsEvent;

/**
 * Stand-in for the analytics log SDK, which can't be had here: each event goes to the Android log.
 */
public final class YsLog {

    private YsLog() {
    }

    public static void log(AnalyticsEvent event) {
        Log.i("YsLog", "event " + event.getId());
    }
}
