/*
 * Opens RechargeActivity for a result from CurrentTurnOutActivity under the fixed request code
 * 100. That activity's result handling has to test for 100 to see the return.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;

class CurrentTurnOutRechargeListener implements View.OnClickListener {
	private CurrentTurnOutActivity activity;

	CurrentTurnOutRechargeListener(CurrentTurnOutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RechargeActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
