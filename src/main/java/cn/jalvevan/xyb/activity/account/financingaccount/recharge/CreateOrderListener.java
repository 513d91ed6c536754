/*
 * Click handler attached as the confirm action of the fee dialog; it asks the activity to create
 * the recharge order.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.view.View;

class CreateOrderListener implements View.OnClickListener {
	
	final WybRechargeActivity activity;

	CreateOrderListener(WybRechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.createOrder();
	}
}
