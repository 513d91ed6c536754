package cn.jalvevan.xyb.data;

import android.content.Context;

/** The logged-in user's store: the SharedPreferences "bjbs_hb" that RequestSigner also reads. */
public class UserPrefs extends PreferenceHelper {

	public UserPrefs(Context context) {
		super(context, "bjbs_hb");
	}
}
