/* Stand-in for the umeng push SDK's registrar (not served): no device is ever registered. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static boolean isRegistered(Context context) {
		return false;
	}
}
