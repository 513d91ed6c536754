/*
 * Stand-in for the umeng social share SDK (not served): a platform's sign-on handler.
 */
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

public class UMSsoHandler {
	public final Context context;
	public final String appId;
	public final String appKey;
	public boolean added;

	public UMSsoHandler(Context context, String appId, String appKey) {
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
	}

	/** Adds the platform to the share panel. */
	public void i() {
		added = true;
	}

	/** Takes the sign-on activity result. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
