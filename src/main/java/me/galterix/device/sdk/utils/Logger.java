package me.galterix.device.sdk.utils;

import android.util.Log;

/**
 * A message prints only when LOG_LEVEL is at least the level in its check. For example, d
 * needs DEBUG or more, and v needs VERBOSE or more.
 */
public class Logger {
    public static final int CLOSE = 0;
    public static final int ERROR = 1;
    public static final int WARN = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int VERBOSE = 5;
    public static final int ALL = 6;

    /**
     * The default CLOSE silences every method.
     */
    public static int LOG_LEVEL = CLOSE;

    public static void v(String tag, String msg) {
        if (LOG_LEVEL >= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL >= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL >= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL >= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag,  String msg) {
        if (LOG_LEVEL >= ERROR) {
            Log.e(tag, msg);
        }
    }
}
