/*
 * Stand-in for the umeng social share SDK (not served): the short form of UMWXHandler.
 */
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.weixin.controller.UMWXHandler;

public class a_2 extends UMWXHandler {
	public a_2(Context context, String appId, String appSecret) {
		super(context, appId, appSecret);
	}
}
