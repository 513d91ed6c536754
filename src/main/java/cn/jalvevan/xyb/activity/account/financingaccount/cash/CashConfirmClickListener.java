/*
 * Handles the cash tip dialog's confirm click by opening the password dialog on the fee callback's
 * activity.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.view.View;

class CashConfirmClickListener implements View.OnClickListener {
	
	final DrawMoneyFeeCallback callback;
	
	CashConfirmClickListener(DrawMoneyFeeCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		callback.activity.showPasswordDialog();
	}
}
