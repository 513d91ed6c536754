/*
 * Runnable whose only effect is to dismiss the progress dialog passed to its constructor.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.ProgressDialog;

class DismissProgressRunnable implements Runnable {
	final BlueToothMposRechargeActivity activity;
	final ProgressDialog progressDialog;

	DismissProgressRunnable(BlueToothMposRechargeActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
	}
}
