/*
 * Opens the web mail page for the domain of the address stored on DownContractActivity, then
 * closes the activity with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.common.utils.ToastUtil;

class ContractDownloadListener implements View.OnClickListener {
    final DownContractActivity activity;

    ContractDownloadListener(DownContractActivity downcontractactivity) {
        activity = downcontractactivity;
    }

    @Override
    public void onClick(View view) {
    	if (!TextUtils.isEmpty(activity.email)) {
    		// Uses the text after the first "@" as the lookup key; with no "@", indexOf returns
    		// -1, so the whole address becomes the key.
    		String suffix = activity.email.substring(activity.email.indexOf("@") + 1);
        	String url = activity.emailDomains.get(suffix);
        	// An unknown domain or a blank address only shows a toast.
        	if (!TextUtils.isEmpty(url)) {
        		Intent intent = new Intent();
        		intent.setAction("android.intent.action.VIEW");
        		Uri uri = Uri.parse(url);
        		intent.setData(uri);
        		activity.startActivity(intent);
        	} else {
        		ToastUtil.showMessage(activity, "没有找到地址");
        	}
    	} else {
    		ToastUtil.showMessage(activity, "没有找到地址");
    	}
    	
    	// The activity finishes in every case, whether or not a page was opened.
    	Intent intent = new Intent();
        activity.setResult(-1, intent);
        activity.finish();
    }
}
