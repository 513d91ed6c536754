/*
 * Writes a message to the Android log at info level under the given tag.
 */
package cn.jalvevan.xyb.common.utils;

import android.util.Log;

public class LogUtil {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
