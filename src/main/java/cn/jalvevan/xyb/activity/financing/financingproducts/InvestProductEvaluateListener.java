/*
 * Handles the click set on the RiskTestDialog by InvestProductBuyListener. It closes the dialog
 * and opens ValcuateWebActivity on the risk-evaluation URL, signed from the user ID. The owner's
 * detail field provides the context, the user ID and the screen to start from.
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

class InvestProductEvaluateListener implements View.OnClickListener {
	private final RiskTestDialog dialog;
	private final InvestProductBuyListener owner;

	InvestProductEvaluateListener(InvestProductBuyListener owner, RiskTestDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the web screen starts, so the dialog is gone when the user returns to
		// the product detail.
		dialog.dismiss();
		Map<String, String> requestParamsMap = new HashMap<String, String>();
		requestParamsMap.put("userId", owner.detail.getLoginUserId());
		Intent intent = new Intent(owner.detail, ValcuateWebActivity.class);
		StringBuilder sb = new StringBuilder();
		// Produces riskEvaluatingUrl?sign=<signature>, where the signature covers only the userId
		// entry.
		intent.putExtra(
				"url",
				sb.append(UrlConfig.riskEvaluatingUrl).append("?")
						.append("sign=" + RequestSigner.signRequest(requestParamsMap, owner.detail, true)).toString());
		owner.detail.startActivity(intent);
	}
}
