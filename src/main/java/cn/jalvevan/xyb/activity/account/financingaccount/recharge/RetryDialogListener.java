/*
 * Retry button handler for BlueToothMposRechargeActivity: hands a new progress dialog from the
 * activity to the SDK callback to show.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
	
	final BlueToothMposRechargeActivity activity;

	RetryDialogListener(BlueToothMposRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		activity.callback.show(activity.createProgressDialog());
	}

	
}
