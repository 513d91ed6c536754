package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.AppInfo;

/** Reply of version/update?: the newest version, or none when the app is up to date. */
public class UpdateAppResponse extends BaseResponse {

	public AppInfo version;
}
