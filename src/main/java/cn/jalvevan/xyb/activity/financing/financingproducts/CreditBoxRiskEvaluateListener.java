/*
 * Handles the click from the risk-test dialog raised by CreditBoxInvestListener: it closes the
 * dialog and opens ValcuateWebActivity on that listener's CreditBoxDetail with the risk evaluation
 * URL.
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

class CreditBoxRiskEvaluateListener implements View.OnClickListener {
	final CreditBoxInvestListener parent;
	final RiskTestDialog dialog;

	CreditBoxRiskEvaluateListener(CreditBoxInvestListener parent, RiskTestDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", parent.activity.getLoginUserId());

		Intent intent = new Intent(parent.activity, ValcuateWebActivity.class);
		// The sign parameter carries whatever signRequest builds from a map holding only the login
		// user id, appended as is to the configured address.
		intent.putExtra("url",
				UrlConfig.riskEvaluatingUrl
						+ "?sign="
						+ RequestSigner.signRequest(params, parent.activity,
						true));
		parent.activity.startActivity(intent);
	}
}
