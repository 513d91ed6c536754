package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.widget.PopupWindow;

/** When the popup closes, the selector arrow goes back to its closed look. */
class IncomePopupDismissListener implements PopupWindow.OnDismissListener {

	final RecommendationInfoDetailActivity activity;

	IncomePopupDismissListener(RecommendationInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.selectImage.setBackgroundDrawable(null);
	}
}
