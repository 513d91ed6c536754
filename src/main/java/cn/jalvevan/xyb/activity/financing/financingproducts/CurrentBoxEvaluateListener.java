/*
 * Closes the risk-test dialog on CurrentBoxFragment and opens ValcuateWebActivity with a
 * risk-evaluation URL. The URL is signed from the logged-in user ID.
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

class CurrentBoxEvaluateListener implements View.OnClickListener {
	private final RiskTestDialog dialog;
	private final CurrentBoxFragment fragment;

	CurrentBoxEvaluateListener(CurrentBoxFragment fragment,
			RiskTestDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before launching keeps the dialog from reappearing over the fragment on
		// return.
		dialog.dismiss();
		Map<String, String> requestParamsMap = new HashMap<String, String>();
		requestParamsMap.put("userId", fragment.baseActivity.getLoginUserId());
		Intent intent = new Intent(fragment.getActivity(),
				ValcuateWebActivity.class);
		StringBuilder sb = new StringBuilder();
		// "sign=" is joined to the signature before it is appended, which gives the same
		// riskEvaluatingUrl?sign=<signature> string as the other listeners build.
		intent.putExtra("url",
				sb.append(UrlConfig.riskEvaluatingUrl)
						.append("?")
						.append("sign="
								+ RequestSigner.signRequest(requestParamsMap,
										fragment.getActivity(), true)).toString());
		fragment.startActivity(intent);
	}
}
