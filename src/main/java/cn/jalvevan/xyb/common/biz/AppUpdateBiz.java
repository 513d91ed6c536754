package cn.jalvevan.xyb.common.biz;

import android.content.Context;

import com.google.gson.Gson;

import cn.jalvevan.xyb.data.PreferenceHelper;
import cn.jalvevan.xyb.volley.entity.AppInfo;

/** Keeps the last version reply, so the about and update screens can show it. */
public class AppUpdateBiz {

	private static final String KEY = "app_update_info";
	private final PreferenceHelper store;

	public AppUpdateBiz(Context context) {
		store = new PreferenceHelper(context);
	}

	/** The stored version, or null when none is stored. */
	public AppInfo getAppInfo() {
		return new Gson().fromJson(store.get(KEY, ""), AppInfo.class);
	}

	public void insertAppInfo(AppInfo info) {
		store.put(KEY, new Gson().toJson(info));
	}

	public void deleteAppInfo() {
		store.put(KEY, "");
	}
}
