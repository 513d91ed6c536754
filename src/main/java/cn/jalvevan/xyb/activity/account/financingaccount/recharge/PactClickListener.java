/*
 * Forwards a click on the agreement text to the listener given to setPactClickListener, leaving
 * the dialog open.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.view.View;

class PactClickListener implements View.OnClickListener {

	final ConfirmRechargeDialog dialog;
	final View.OnClickListener listener;

	PactClickListener(ConfirmRechargeDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

}
