/*
 * Confirm handler used when no listener is given: it only closes the confirm dialog.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final ConfirmRechargeDialog dialog;

	DismissDialogListener(ConfirmRechargeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
