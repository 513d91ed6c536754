/*
 * Wraps the private "info" preferences file behind a single shared instance. Each put writes with
 * commit and returns whether the write succeeded.
 */
package com.lannevex.landisdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	private static SharedPreferencesUtil spUtil;

	private static final String LOGIN_INFO = "info";

	public static SharedPreferencesUtil getInstance(Context context) {
		// Each call reloads the static preferences and editor from the passed context, while the
		// instance itself is created only once.
		sharedPreferences = context.getSharedPreferences(LOGIN_INFO,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		if (spUtil == null) {
			spUtil = new SharedPreferencesUtil();
		}
		return spUtil;
	}

	public boolean putKey(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously and returns false if the write fails.
		return editor.commit();
	}

	public boolean putBooleanKey(String key, Boolean value) {
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public boolean putKey(String key, int value) {
		editor.putInt(key, value);
		return editor.commit();
	}

	public String getKey(String key) {
		// A missing key reads as "", and getIntKey returns 0 for one.
		return sharedPreferences.getString(key, "");
	}

	public int getIntKey(String key) {
		return sharedPreferences.getInt(key, 0);
	}

	public Boolean getBooleanKey(String key) {
		// A missing key reads as true here, so an unset flag is indistinguishable from one stored
		// as true.
		return sharedPreferences.getBoolean(key, true);
	}
	public Boolean getBooleanKey(String key,boolean defaultValue) {
		return sharedPreferences.getBoolean(key, defaultValue);
	}
}
