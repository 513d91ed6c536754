/* Stand-in for the umeng SDK's log helper (not served): writes to the Android log. */
package com.umeng.b.a;

import android.util.Log;

public class a_2 {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
