/*
 * Dismisses RecommendationInfoDetailActivity's popupWindow on any tap of the view it is set on,
 * leaving dateType unchanged.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.view.View;

/** A tap outside the options closes the popup. */
class IncomePopupDismissClickListener implements View.OnClickListener {

	final RecommendationInfoDetailActivity activity;

	IncomePopupDismissClickListener(RecommendationInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
