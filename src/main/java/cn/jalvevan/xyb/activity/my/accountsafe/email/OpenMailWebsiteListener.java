/*
 * On the bind-success dialog's confirm click, opens the webmail site mapped to the bound address's
 * domain, or toasts that no address was found, then finishes the activity either way.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.common.utils.ToastUtil;

//打开邮箱所属网站
class OpenMailWebsiteListener implements View.OnClickListener {
	
	final SetEmailActivity activity;

	OpenMailWebsiteListener(SetEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String domain = activity.email
				.substring(activity.email.indexOf("@") + 1);
		String website = activity.mailDomains.get(domain);
		if (!TextUtils.isEmpty(website)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri url = Uri.parse(website);
			intent.setData(url);
			activity.startActivity(intent);
		} else {
			ToastUtil.showMessage(activity, "没有找到地址");
		}
		activity.finish();
	}
}
