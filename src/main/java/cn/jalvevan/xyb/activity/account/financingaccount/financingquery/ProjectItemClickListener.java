/*
 * Opens a detail screen for the tapped project and passes its type, order id, project id and
 * assignment state. Types 1 and 4 each have their own detail screen. Any other type goes to
 * ClaimsActivity when its assignment is in progress and the user is the assigner, and to the Xtb
 * detail screen otherwise.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.volley.entity.financing.ProductsInfo;

class ProjectItemClickListener implements AdapterView.OnItemClickListener {

	final MeInvestmentProjectsActivity activity;

	ProjectItemClickListener(MeInvestmentProjectsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The item comes from the list's adapter, so this cast needs that adapter to hold
		// ProductsInfo objects.
		ProductsInfo info = (ProductsInfo) parent
				.getItemAtPosition(position);

		int projectType = info.getProjectType();
		String mOrderId = info.getOrderId();
		String mProjectId = info.getProjectId();

		int state = info.getAssignState();
		Bundle bundle = new Bundle();
		bundle.putInt("projectType", projectType);
		bundle.putString("orderId", mOrderId);
		bundle.putString("projectId", mProjectId);
		bundle.putInt("assignState", state);
		if (info.getProjectType() == 1) {
			ActivityTools.skipActivity(activity,
					MeInvestmentProjectsDetailActivity.class, bundle);
		} else if (info.getProjectType() == 4) {
			ActivityTools.skipActivity(activity,
					MeInvestmentProjectsBbgDetailActivity.class, bundle);
		} else {
			if (info.getAssignState() == 1 && info.isAssigner()) {
				//转让中
				ActivityTools.skipActivity(activity,ClaimsActivity.class,bundle);
			} else {
				ActivityTools.skipActivity(activity,
						MeInvestmentProjectsXtbDetailActivity.class, bundle);

			}
		}

	}

}
