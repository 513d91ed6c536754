/*
 * Shows short toasts. showErrorMessage, showRightMessage, showToast and shortShow all just call
 * showMessage, so they all look the same on screen.
 */
package cn.jalvevan.xyb.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public class ToastUtil {

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showErrorMessage(Context context, String msg) {
		showMessage(context, msg);
	}

	public static void showRightMessage(Context context, String msg) {
		showMessage(context, msg);
	}

	public static void showToast(Context context, String msg) {
		showMessage(context, msg);
	}

	public static void shortShow(Context context, String msg) {
		showMessage(context, msg);
	}
}
