/*
 * Handles the positive button of the unbound-device prompt by handing a new BindProgressDialog to
 * the SDK callback, which sends the bind request.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class BindDeviceClickListener implements DialogInterface.OnClickListener {

	final KsnBindDialog dialog;

	BindDeviceClickListener(KsnBindDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		dialog.callback.show(new BindProgressDialog(this));
	}

}
