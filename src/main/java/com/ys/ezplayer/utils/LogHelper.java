/*
 * Passes debug messages, and warnings with their throwable, straight to Android's Log under the
 * caller's tag.
 */
package com.ys.ezplayer.utils;

import android.util.Log;

/**
 * The player module's logger.
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
