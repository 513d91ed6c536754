/*
 * Cancel button of the unbound-device prompt: calls quit() on the SDK callback held by that
 * prompt.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.DialogInterface;

class QuitTradeClickListener implements DialogInterface.OnClickListener {

	final KsnBindDialog dialog;

	QuitTradeClickListener(KsnBindDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		dialog.callback.quit();
	}

}
