/*
 * Closes the held RiskTestDialog and opens ValcuateWebActivity on UrlConfig.riskEvaluatingUrl with
 * a sign query parameter. The fragment, its host activity and the login user id are all reached
 * through the adapter's fragment field.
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

class SignedWebLinkClickListener implements View.OnClickListener {
	final RegularListFragment.ProductListAdapter adapter;
	final RiskTestDialog dialog;

	SignedWebLinkClickListener(RegularListFragment.ProductListAdapter adapter, RiskTestDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", adapter.fragment.baseActivity.getLoginUserId());
		Intent intent = new Intent(adapter.fragment.getActivity(),
				ValcuateWebActivity.class);
		// Only the userId map is passed to RequestSigner.signRequest, and the URL carries just the
		// resulting sign value, not the userId itself.
		String url = UrlConfig.riskEvaluatingUrl + "?sign="
				+ RequestSigner.signRequest(params, adapter.fragment.getActivity(), true);
		intent.putExtra("url", url);
		adapter.fragment.startActivity(intent);

	}
}
