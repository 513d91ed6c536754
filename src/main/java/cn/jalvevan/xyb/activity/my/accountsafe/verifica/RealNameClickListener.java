/*
 * Validates the real-name form on button click and calls submitRealName only when the name and ID
 * number are both non-empty and the ID check passes.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.MyButtonView;

class RealNameClickListener implements MyButtonView.ButtonClickCallback {

	RealNameClickListener(RealNameActivity activity) {
		this.activity = activity;
	}

	final RealNameActivity activity;

	@Override
	public void onButtonClick(View v) {
		// The trimmed values are written to the activity fields before any check, so they are set
		// even when validation then fails.
		activity.realName = activity.nameEdit.getText().toString().trim();
		activity.idNumber = activity.numberEdit.getText().toString().trim();
		String IDCardValidate = VerificationUtil.IDCardValidate(activity.idNumber);

		if (activity.realName.length() < 1) {
			ToastUtil.showMessage(activity, activity.getString(R.string.input_real_name));
		} else if (activity.idNumber.length() < 1) {
			ToastUtil.showMessage(activity, activity.getString(R.string.input_real_id));
		} else if (!"".equals(IDCardValidate)) {
			ToastUtil.showMessage(activity, IDCardValidate);
		} else {
			activity.submitRealName();
		}
	}
}
