/*
 * Stand-in for the umeng analytics SDK (not served): an analytics service is not rebuilt, so the
 * calls the app makes are accepted and do nothing. Names as the app's code calls them.
 */
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class g {

	/** Counts an event with attributes. */
	public static void a(Context context, String event, Map<String, String> attributes) {
	}

	/** Marks a page start. */
	public static void a(String page) {
	}

	/** Counts an event. */
	public static void b(Context context, String event) {
	}

	/** Leaves a page. */
	public static void b(String page) {
	}

	/** Starts a session. */
	public static void d(Context context) {
	}
}
