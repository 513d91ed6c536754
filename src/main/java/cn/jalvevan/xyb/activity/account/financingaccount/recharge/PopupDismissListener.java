/*
 * A tap dismisses bankPopup and leaves bankType and the shown bank name as they were.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.view.View;

/**
 * Closes the bank popup from its background.
 */
class PopupDismissListener implements View.OnClickListener {

	final BuyValueActivity activity;

	PopupDismissListener(BuyValueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bankPopup.dismiss();
	}
}
