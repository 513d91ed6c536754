/*
 * Opens RechargeActivity for a result, using CurrentChangeInfoActivity's own requestCode field so
 * that the activity's result handling can recognise the return.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;

class CurrentChangeRechargeListener implements View.OnClickListener {
	private CurrentChangeInfoActivity activity;

	CurrentChangeRechargeListener(CurrentChangeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RechargeActivity.class);
		activity.startActivityForResult(intent, activity.requestCode);
	}
}
