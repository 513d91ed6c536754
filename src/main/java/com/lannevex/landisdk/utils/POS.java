/*
 * Holds the session data a terminal receives at login and clears it at sign-off: login reads a
 * response's JSON into a new instance, and signoff resets every field.
 */
package com.lannevex.landisdk.utils;

import android.text.TextUtils;

import com.lannevex.landisdk.http.JSONObjectExt;
import com.lannevex.landisdk.http.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class POS {
	private static final String TAG = "POS";
	public long amount;
	public String workKey;
	public String tdk;
	public String tak;
	public String tpk;
	public String[] aids;
	public String[] rids;
	public String mac;
	public String ksn;
	public boolean needUpdateIC;

	/**
	 * Returns null when ksnNo is empty, so callers must check the result before use.
	 */
	public static POS login(Response res) {
		Logger.d(TAG, "login");

		JSONObjectExt json = res.json;
		long amount = json.getLong("amount");
		List<String> aids = null, rids = null;
		String workKey = null;
		String macAddress = null;
		boolean needUpdateIC = json.getBoolean("needUpdateIC");
		// AIDs and RIDs are read only when needUpdateIC is true. They are the values of the data
		// object's aids and rids maps, in key iteration order, and the keys are dropped.
		if (needUpdateIC) {
			Logger.i(TAG, "need to update AID and RID");
			JSONObjectExt data = json.getJSONObjectExt("data");
			JSONObjectExt aidMap = data.getJSONObjectExt("aids");
			if (null != aidMap) {
				aids = new ArrayList<String>();
				Iterator<?> keys = aidMap.keys();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					String value = aidMap.getString(key);
					Logger.i(TAG, "AID key = " + key + " value = " + value);
					aids.add(value);
				}
			}
			JSONObjectExt ridMap = data.getJSONObjectExt("rids");
			if (null != ridMap) {
				rids = new ArrayList<String>();
				Iterator<?> keys = ridMap.keys();
				while (keys.hasNext()) {
					rids.add(ridMap.getString(keys.next().toString()));
				}
			}
		}

		String key = json.getString("sessionKey");
		String check = json.getString("keyCheck");
		String tdk = json.getString("tdk");
		String tak = json.getString("tak");
		String tpk = json.getString("tpk");
		boolean needUpdateIC2 = json.getBoolean("needUpdateIC");
		json.getString("rsaPublic");
		json.getString("rsaByte");
		// workKey is sessionKey followed directly by keyCheck; when sessionKey is null, workKey
		// stays null.
		if (null != key) {
			Logger.d(TAG, "TRACK——KEY received");
			workKey = key + check;
		}
		boolean isBluetooth = json.getBoolean("isBluetooth");
		// mac is filled only when isBluetooth is true.
		if (isBluetooth) {
			macAddress = json.getString("macAddress");
		}
		String ksnNo = json.getString("ksnNo");
		POS pos = null;
		if (!TextUtils.isEmpty(ksnNo)) {
			pos = new POS();
			pos.workKey = workKey;
			pos.tdk = tdk;
			pos.tak = tak;
			pos.tpk = tpk;

			// Empty lists leave the arrays null rather than zero-length.
			if (aids != null && aids.size() > 0)
				pos.aids = aids.toArray(new String[0]);
			if (rids != null && rids.size() > 0)
				pos.rids = rids.toArray(new String[0]);
			
			pos.amount = amount;
			pos.mac = macAddress;
			pos.ksn = ksnNo;
			pos.needUpdateIC = needUpdateIC2;
		}

		return pos;
	}

	public void signoff() {
		Logger.d(TAG, "退出SDK");
		// Resets every field to its default so the object holds no keys after sign-off.
		amount = 0;
		workKey = null;
		tdk = null;
		tak = null;
		tpk = null;
		aids = null;
		rids = null;
		mac = null;
		ksn = null;
		needUpdateIC = false;
	}
}
