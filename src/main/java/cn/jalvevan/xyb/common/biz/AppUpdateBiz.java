package cn.jalvevan.xyb.common.biz;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jalvevan.xyb.volley.entity.AppInfo;

import com.google.gson.Gson;

/**
 * 本地保存的最新版本信息
 */
public class AppUpdateBiz {

	private final SharedPreferences prefs;

	public AppUpdateBiz(Context context) {
		prefs = context.getSharedPreferences("app_update", Context.MODE_PRIVATE);
	}

	public AppInfo getAppInfo() {
		return new Gson().fromJson(prefs.getString("app_info", null), AppInfo.class);
	}

	public void insertAppInfo(AppInfo appInfo) {
		prefs.edit().putString("app_info", new Gson().toJson(appInfo)).commit();
	}

	public void deleteAppInfo() {
		prefs.edit().remove("app_info").commit();
	}
}
