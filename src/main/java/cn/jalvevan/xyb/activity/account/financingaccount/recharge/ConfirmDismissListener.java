/*
 * Wraps a confirm-button listener so that the confirm dialog closes before the wrapped listener
 * runs.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {

	final ConfirmRechargeDialog dialog;
	final View.OnClickListener listener;

	ConfirmDismissListener(ConfirmRechargeDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View view) {
		// Dismiss comes first, so the dialog is already closing when the delegate starts its work.
		dialog.dismiss();
		listener.onClick(view);;
	}

}
