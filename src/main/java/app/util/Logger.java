package app.util;

import android.util.Log;

/**
 * Error log of the app: messages and caught exceptions go to the system log.
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(int priority, String tag, String message) {
        Log.println(Log.ERROR, TAG, priority + " " + tag + " " + message);
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void logError(Throwable e) {
        log(e);
    }
}
