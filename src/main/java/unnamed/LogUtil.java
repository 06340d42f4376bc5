/*
 * Wraps android.util.Log: messages and stack traces are logged at debug level, and logError logs
 * at error level with the throwable.
 */
package unnamed;

import android.util.Log;

/**
 * The app's logger.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, Throwable t) {
        Log.d(tag, Log.getStackTraceString(t));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
