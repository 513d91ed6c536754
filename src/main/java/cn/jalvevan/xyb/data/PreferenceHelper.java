/*
 * Wraps one private SharedPreferences file. The public constructor opens xyb_settings, and
 * subclasses pick another name through the protected constructor. Each put opens an editor and
 * commits at once, so the write has finished when the call returns.
 */
package cn.jalvevan.xyb.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper. new PreferenceHelper(ctx) is the store that survives logout; UserPrefs is
 * the logged-in user's store ("bjbs_hb"), which logout clears.
 */
public class PreferenceHelper {

	protected final SharedPreferences sp;

	public PreferenceHelper(Context context) {
		this(context, "xyb_settings");
	}

	protected PreferenceHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void put(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void put(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * The type of the default picks the overload, and with it the stored type that is read: get(k,
	 * 5) reads an int and get(k, 5L) reads a long.
	 */
	public String get(String key, String def) {
		return sp.getString(key, def);
	}

	public boolean get(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public int get(String key, int def) {
		return sp.getInt(key, def);
	}

	public long get(String key, long def) {
		return sp.getLong(key, def);
	}

	/** Removes every value of this store. */
	public void clear() {
		sp.edit().clear().commit();
	}

	/**
	 * A missing value gives 0 here and an empty string in the two getters below.
	 */
	public int getCreditScore() {
		return sp.getInt("credit_score", 0);
	}

	public String getEvaluateDate() {
		return sp.getString("evaluate_date", "");
	}

	public String getAppNo() {
		return sp.getString("app_no", "");
	}
}
