/*
 * Stand-in for the umeng social share SDK (not served): the WeChat handler; d(true) makes it the
 * WeChat moments one.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public boolean circle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(context, appId, appSecret);
	}

	public void d(boolean circle) {
		this.circle = circle;
	}
}
