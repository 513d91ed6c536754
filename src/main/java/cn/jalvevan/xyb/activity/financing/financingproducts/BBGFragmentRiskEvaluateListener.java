/*
 * Closes the risk-test dialog shown from a BBGFragment and opens the risk evaluation web page for
 * the logged-in user. The page gets a signed request built from that user's id as its sign query
 * parameter.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.discover.main.ValcuateWebActivity;
import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 风险测评弹窗监听 打开风险测评页面
 */
class BBGFragmentRiskEvaluateListener implements View.OnClickListener {
	final BBGFragment fragment;
	final RiskTestDialog dialog;

	BBGFragmentRiskEvaluateListener(BBGFragment fragment, RiskTestDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", fragment.baseActivity.getLoginUserId());

		Intent intent = new Intent(fragment.getActivity(), ValcuateWebActivity.class);
		// The user id is not put in the URL as a parameter of its own; only the value signRequest
		// builds from params follows ?sign=.
		intent.putExtra("url", UrlConfig.riskEvaluatingUrl + "?sign=" + RequestSigner.signRequest(params, fragment.getActivity(), true));

		fragment.startActivity(intent);
	}
}
