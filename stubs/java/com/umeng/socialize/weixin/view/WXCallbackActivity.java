/*
 * Stand-in for the umeng social SDK's WeChat callback screen (not served): the screen WeChat opens
 * after a share returns. Sign-in and sharing are not rebuilt, so it only closes itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
