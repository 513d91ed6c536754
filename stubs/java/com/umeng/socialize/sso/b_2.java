/*
 * Stand-in for the umeng social share SDK (not served): a platform's sign-on handler (QQ / Qzone).
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class b_2 extends UMSsoHandler {
	public b_2(Context context, String appId, String appKey) {
		super(context, appId, appKey);
	}
}
