/*
 * Handles the click from the risk-test dialog raised by BBGInvestClickListener: it closes the
 * dialog and opens the risk evaluation web page on the detail activity that listener holds.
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
 * 风险资格监听
 */
class BBGRiskEvaluateListener implements View.OnClickListener {
	final BBGInvestClickListener investListener;
	final RiskTestDialog dialog;

	BBGRiskEvaluateListener(BBGInvestClickListener investListener, RiskTestDialog dialog) {
		this.investListener = investListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", investListener.activity.getLoginUserId());

		Intent intent = new Intent(investListener.activity, ValcuateWebActivity.class);
		// The URL is the configured evaluation address plus a sign parameter whose value
		// signRequest builds from a map holding only the login user id.
		intent.putExtra("url", UrlConfig.riskEvaluatingUrl + "?sign=" + RequestSigner.signRequest(params, investListener.activity, true));

		investListener.activity.startActivity(intent);
	}
}
