/*
 * Button handler for BlueToothMposRechargeActivity that starts order creation on that activity
 * when the custom button is tapped.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.view.View;

import cn.jalvevan.xyb.common.widget.MyButtonView;

class MposButtonClickListener implements MyButtonView.ButtonClickCallback {

	final BlueToothMposRechargeActivity activity;

	MposButtonClickListener(BlueToothMposRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view) {
		activity.createOrder();
	}

}
