/*
 * Makes skqBox the only checked pay type, then updates the next button the same way
 * SelectFirstPayTypeListener does.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;

class SelectSecondPayTypeListener implements View.OnClickListener {

	final RechargeActivity activity;

	SelectSecondPayTypeListener(RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.skqBox.setChecked(true);
		activity.lianlianBox.setChecked(false);

		// Amount "50" with a box checked gives a blue clickable button; an empty or blank amount
		// gives the grey unclickable one.
		if (TextUtils.isEmpty(activity.moneyEditText.getText().toString().trim())
				|| !(activity.skqBox.isChecked() || activity.lianlianBox.isChecked())) {
			activity.nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
			activity.nextButton.setClickable(false);
		} else {
			activity.nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
			activity.nextButton.setClickable(true);
		}
	}

}
