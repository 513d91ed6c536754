/*
 * Click handler that closes the activity's popup window only when it exists and is showing, so a
 * click with no visible popup does nothing.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

	final MeInvestmentProjectsActivity activity;

	PopupCloseListener(MeInvestmentProjectsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
