/*
 * Shows a progress dialog while the device bind request is sent, then after a fixed delay closes
 * it and calls resume() on the SDK callback held by the bind prompt.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;

class BindProgressDialog extends DialogFragment {

	final BindDeviceClickListener listener;

	BindProgressDialog(BindDeviceClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog progressDialog = new ProgressDialog(listener.dialog.activity);
		// The 3000 ms delay alone decides when resume happens; it does not wait for the bind
		// response to arrive.
		new Handler().postDelayed(new DismissAndResumeRunnable(this, progressDialog), 
				3000);
		listener.dialog.wybActivity.bindDevice(listener.dialog.deviceInfo.getKSN(), 
				listener.dialog.deviceInfo.getRegisteredModel());
		
		return progressDialog;
	}

}
