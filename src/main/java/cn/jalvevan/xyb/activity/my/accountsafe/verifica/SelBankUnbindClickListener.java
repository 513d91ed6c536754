/*
 * Confirm button of the unbind dialog; sends the unbind request only when a bank id was loaded,
 * otherwise does nothing.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.text.TextUtils;
import android.view.View;

class SelBankUnbindClickListener implements View.OnClickListener {

	SelBankUnbindClickListener(SelBankActivity activity) {
		super();
		this.activity = activity;
	}

	final SelBankActivity activity;

	@Override
	public void onClick(View v) {
		// 解除绑定
		if (!TextUtils.isEmpty(activity.bankId)) {
			activity.requestUnbind();
		}
	}
}
