/* Stand-in for the umeng analytics SDK (not served): events are accepted and do nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEvent(Context context, String event, Map<String, String> attributes) {
	}

	public static void onEvent(Context context, String event) {
	}

}
