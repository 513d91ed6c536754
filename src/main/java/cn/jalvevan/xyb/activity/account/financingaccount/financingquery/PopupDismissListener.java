/*
 * Runs whenever the popup closes, however it was closed, and sets the activity's selImage
 * background back to the ytxm_01 drawable.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.widget.PopupWindow;

import cn.jalvevan.xyb.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final MeInvestmentProjectsActivity activity;

	PopupDismissListener(MeInvestmentProjectsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.selImage.setBackgroundResource(R.drawable.ytxm_01);
	}

}
