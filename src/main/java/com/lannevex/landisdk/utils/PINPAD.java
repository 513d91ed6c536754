/*
 * Keeps one overlay view and its window manager in static fields shared by all instances, so
 * hiding works without an instance, and showing removes any view already attached. Also holds a
 * confirm/cancel listener and a blank-string check.
 */
package com.lannevex.landisdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class PINPAD {
	private ConfirmListener confirmListener;
	public static final boolean DEBUG_HUI =true;
	public static final boolean DEBUG_ZHI =true;

	public static void hidePassWdPadView() {
		// Both must be set; clearing passwdview afterwards makes a second call do nothing.
		if (windowmanager != null && passwdview != null) {
			if (DEBUG_HUI)
				LogUtils.dking("hidePassWdPadView");

			windowmanager.removeView(passwdview);
			passwdview = null;
		}
	}

	public void setOnConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	public interface ConfirmListener {
		void confirm(String pwdString);

		void cancel();
	}
	private static View passwdview;
	private static WindowManager windowmanager;
	public void showPassWdPadView(final Activity thiscontext, EditText passwdedt) {


		windowmanager = (WindowManager) thiscontext.getSystemService(Context.WINDOW_SERVICE);
		if (passwdview != null) {

			try {
				// Exceptions from removing the view are ignored so the reference is still cleared.
				windowmanager.removeView(passwdview);
			} catch (Exception e) {

			}
			passwdview = null;
		}
	}

	public static boolean isEmpty(String param) {
		boolean result = false;
		// True for null, whitespace-only text, or the literal "null".
		if (null == param || "".equals(param.trim()) || "null".equals(param)
				|| param == " ") {
			result = true;
		}
		return result;
	}

}
