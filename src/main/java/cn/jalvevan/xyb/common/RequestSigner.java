/*
 * Builds request signatures and the user-agent string. signRequest joins a fixed salt, each sorted
 * parameter name followed by its value, and a secret. It hashes the text with SHA-1, returns
 * lowercase hex, and appends the stored user id when the user is logged in. The secret is the
 * stored login token only for logged-in requests flagged isPFDRequest; otherwise a fixed default
 * key is used. Login state, token and user id all come from one shared-preferences file.
 */
package cn.jalvevan.xyb.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jalvevan.xyb.activity.common.base.XybApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

/**
 * Signature helper
 */
public class RequestSigner {
	protected final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	public static boolean isUserLoggedIn(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"bjbs_hb", Context.MODE_PRIVATE);
		return sp.getBoolean("user_login", false);
	}

	public static String signRequest(Map<String, String> params,
			Context context,  boolean isPFDRequest) {
		SharedPreferences sp = context.getSharedPreferences(
				"bjbs_hb", Context.MODE_PRIVATE);
		String secret = "YOUR_DEFAULT_SIGN_KEY";
        //判读是否登录
		if (isUserLoggedIn(context)) {//登录
			if (isPFDRequest) {
				secret = sp.getString("login_token", secret);
			} 
		}
		String signature = "";
		// sort the params signature
		String[] keys = params.keySet().toArray(new String[] {});
		// Sorting makes the signature independent of map order: with b=2 and a=1, the hashed text
		// is salt + "a1b2" + secret.
		Arrays.sort(keys);

		StringBuilder sb = new StringBuilder();
		sb.append("YOUR_SIGN_SALT");
		for (String key : keys) {
			sb.append(key).append(params.get(key));
		}
		sb.append(secret);

		// use SHA-1 signature to get the hex string
		try {
			// If SHA-1 is unavailable, the error is printed and the signature stays empty, though
			// the userId suffix may still be added.
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(sb.toString().getBytes());
			signature = toHexString(md.digest()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String userId = sp.getString("login_userid", "");
		if (isUserLoggedIn(context) && !userId.equals("")) {
			signature += "&userId=" + userId;
		}
		return signature;
	}

	private static String toHexString(byte[] b) {
		// Each byte becomes two uppercase hex digits, high nibble first, so 0x3F gives "3F";
		// signRequest lowercases the result.
		char[] buffer = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			int v = b[i] & 0xFF;
			buffer[i * 2] = HEX_DIGITS[v >>> 4];
			buffer[i * 2 + 1] = HEX_DIGITS[v & 0xF];
		}
		return new String(buffer);
	}

    // ua信息
    public static String getUserAgent() {
        // Slash-separated fields: XYB, the app VERSION, Android with the OS release, the device
        // model, and the application's deviceId.
        XybApplication app = XybApplication.getInstance();
        String appId = "XYB";
        String appVersion = "/" + app.VERSION;
        String operatingSystem = "/Android" +  "/" + android.os.Build.VERSION.RELEASE;
        String ESN = "/" + android.os.Build.MODEL;
        String sysPwd = "/" + app.deviceId;
        String UA = appId + appVersion + operatingSystem + ESN + sysPwd;
        return UA;
    }
}
