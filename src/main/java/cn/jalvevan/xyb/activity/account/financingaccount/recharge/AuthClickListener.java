/*
 * Opens WebViewActivity on the real-name explanation page. It puts the page under url and the
 * resolved title string under title in a bundle given to ActivityTools.skipActivity; the activity
 * field supplies the context and the string.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;

/*
 * 实名认证说明
 */
class AuthClickListener implements View.OnClickListener {

	final Activity activity;

	AuthClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.authNameExplainUrl);
		bundle.putString("title", activity.getString(R.string.real_auth_explain));
		ActivityTools.skipActivity(activity, WebViewActivity.class, bundle);
	}
}
