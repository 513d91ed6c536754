/*
 * Dialog button handler for BlueToothMposRechargeActivity that calls quit() on that activity's SDK
 * callback.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class QuitDialogListener implements DialogInterface.OnClickListener {
	
	final BlueToothMposRechargeActivity activity;

	QuitDialogListener(BlueToothMposRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.callback.quit();
	}
}
