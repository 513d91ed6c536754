/*
 * Closes BuyValueActivity when its confirm view is tapped, reporting success to the screen that
 * started it.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final BuyValueActivity activity;

	ConfirmClickListener(BuyValueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes with RESULT_OK (-1) and an empty intent, like RechargeFinishClickListener.
		activity.setResult(-1, new Intent());
		activity.finish();
	}
}
