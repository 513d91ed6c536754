/*
 * Static helpers that start a screen by class with optional extras, start one and finish the
 * caller, and test for a connected cellular network.
 */
package cn.jalvevan.xyb.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/** Opening screens and the network state. */
public class ActivityTools {

	public static void skipActivity(Context context, Class<?> cls) {
		skipActivity(context, cls, null);
	}

	public static void skipActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle simply starts the screen with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A context that is not an activity, such as the application, has no task to join, so the
		// new screen needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void skipActivityFinish(Activity activity, Class<?> cls) {
		skipActivity(activity, cls);
		// finish runs only after startActivity, so the next screen has already been requested when
		// this one closes.
		activity.finish();
	}

	/** True when a mobile (cellular) network is connected. */
	public static boolean isMobileConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the mobile type is checked, so Wi-Fi alone gives false; a null result counts as not
		// connected.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}
}
