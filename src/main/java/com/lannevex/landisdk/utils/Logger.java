/*
 * Filters platform log calls by a global LOG_LEVEL threshold; each method logs only when LOG_LEVEL
 * is at least its own level.
 */
package com.lannevex.landisdk.utils;

import android.util.Log;

public class Logger {
	public static final int CLOSE = 0;
	public static final int ERROR = 1;
	public static final int WARN = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;
	public static final int VERBOSE = 5;
	public static final int ALL = 6;
	
	/**
	 * The default CLOSE (0) suppresses everything; setting INFO (3) lets i, w and e through but
	 * not d or v.
	 */
	public static int LOG_LEVEL = CLOSE;
	
	public static void v(String tag, String msg) {
		if (Logger.LOG_LEVEL >= Logger.VERBOSE) {
			Log.v(tag, msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if (Logger.LOG_LEVEL >= Logger.DEBUG) {
			Log.d(tag,msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (Logger.LOG_LEVEL >= Logger.INFO) {
			Log.i(tag, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (Logger.LOG_LEVEL >= Logger.WARN) {
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if (Logger.LOG_LEVEL >= Logger.ERROR) {
			Log.e(tag, msg);
		}
	}
}
