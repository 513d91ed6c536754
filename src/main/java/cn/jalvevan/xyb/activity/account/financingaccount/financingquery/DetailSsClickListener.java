/*
 * Click handler that opens MeInvestmentProjectsDetailSsActivity for the order currently shown in
 * the owning detail activity.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.common.utils.ActivityTools;

class DetailSsClickListener implements View.OnClickListener {

	final MeInvestmentProjectsDetailActivity activity;

	DetailSsClickListener(MeInvestmentProjectsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("orderId", activity.orderId);
		// The activity's productType is sent under the key "orderType", so the receiving screen
		// has to read it by that key.
		bundle.putString("orderType", activity.productType);
		ActivityTools.skipActivity(activity,
				MeInvestmentProjectsDetailSsActivity.class, bundle);
	}

}
