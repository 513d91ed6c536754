package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.ProgressDialog;

/**
 * Runs 3000 ms after the audio reader's bind starts: closes the progress and resumes the trade.
 */
class BindDismissRunnable implements Runnable {
	final BindProgressDialogFragment fragment;
	final ProgressDialog progressDialog;

	BindDismissRunnable(BindProgressDialogFragment fragment, ProgressDialog progressDialog) {
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		fragment.listener.fragment.callback.resume();
	}
}
