/*
 * Runs after the bind delay: closes the progress dialog, then calls resume() on the SDK callback
 * reached through the fragment, its listener and the bind prompt.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.ProgressDialog;

class DismissAndResumeRunnable implements Runnable {
	final BindProgressDialog fragment;
	final ProgressDialog progressDialog;

	DismissAndResumeRunnable(BindProgressDialog fragment, ProgressDialog progressDialog) {
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void run() {
		progressDialog.dismiss();
		fragment.listener.dialog.callback.resume();
	}
}
