/*
 * Dismisses RecommendationInvestmentActivity's popupWindow on any tap of the view it is set on,
 * leaving type unchanged.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.view.View;

/** A tap outside the options closes the popup. */
class InvestPopupDismissClickListener implements View.OnClickListener {

	final RecommendationInvestmentActivity activity;

	InvestPopupDismissClickListener(RecommendationInvestmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
