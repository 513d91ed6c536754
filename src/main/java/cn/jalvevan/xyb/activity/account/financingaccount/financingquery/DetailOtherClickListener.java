/*
 * Click handler that opens the other-details screen for the project currently shown in the owning
 * detail activity.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.common.utils.ActivityTools;

class DetailOtherClickListener implements View.OnClickListener {

	final MeInvestmentProjectsDetailActivity activity;

	DetailOtherClickListener(MeInvestmentProjectsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// The activity's fields are read at click time, so the bundle carries whatever order and
		// project the activity holds at that moment.
		Bundle bundle = new Bundle();
		bundle.putInt("projectType", activity.projectType);
		bundle.putString("orderId", activity.orderId);
		bundle.putString("projectId", activity.projectId);

		ActivityTools.skipActivity(activity,
				MeInvestmentProjectsDetailOtherActivity.class, bundle);

	}

}
