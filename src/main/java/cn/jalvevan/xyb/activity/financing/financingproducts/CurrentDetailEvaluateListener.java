/*
 * Closes the risk-test dialog on CurrentDetailActivity and opens ValcuateWebActivity on the
 * risk-evaluation page. The page URL carries a signature made from the logged-in user ID.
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

class CurrentDetailEvaluateListener implements View.OnClickListener {
	private final RiskTestDialog dialog;
	private final CurrentDetailActivity activity;

	CurrentDetailEvaluateListener(CurrentDetailActivity activity, RiskTestDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closed first, so the dialog is not left over the detail screen when the web page
		// returns.
		dialog.dismiss();
		Map<String, String> requestParamsMap = new HashMap<String, String>();
		requestParamsMap.put("userId", activity.getLoginUserId());
		Intent intent = new Intent(activity, ValcuateWebActivity.class);
		StringBuilder sb = new StringBuilder();
		// Builds riskEvaluatingUrl?sign=<signature>. The activity itself is the context passed to
		// RequestSigner.
		intent.putExtra("url",
				sb.append(UrlConfig.riskEvaluatingUrl).append("?")
						.append("sign=" + RequestSigner.signRequest(requestParamsMap, activity, true)).toString());
		activity.startActivity(intent);
	}
}
