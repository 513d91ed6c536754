package me.galterix.log;

import android.util.Log;

/**
 * A logger writing to android.util.Log under a tag; makeLogger gives a child whose messages
 * carry an extra prefix, and logMethod logs the calling method's name.
 */
public class ILogger {

	private final String tag;
	private final String prefix;

	private ILogger(String tag, String prefix) {
		this.tag = tag;
		this.prefix = prefix;
	}

	public static ILogger makeAndroidLogger(String tag) {
		return new ILogger(tag, "");
	}

	public ILogger makeLogger(String prefix) {
		return new ILogger(tag, this.prefix + prefix);
	}

	public void d(String msg) {
		Log.d(tag, prefix + msg);
	}

	public void i(String msg) {
		Log.i(tag, prefix + msg);
	}

	public void w(String msg) {
		Log.w(tag, prefix + msg);
	}

	public void logMethod() {
		StackTraceElement[] st = new Throwable().getStackTrace();
		if (st.length > 1) {
			d(st[1].getClassName() + "." + st[1].getMethodName());
		}
	}
}
