/*
 * Handles the transaction-password dialog on CurrentTurnOutActivity. OK validates the password and
 * then calls activity.requestTurnOut(). Forgot-password opens PhoneCodeActivity with the login
 * phone and waits for its result. Each check reads the password from activity.passwordDialog.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;

class CurrentTurnOutPasswordListener implements PasswordInputDialog.OnButtonClickListener {
	private CurrentTurnOutActivity activity;
	private final boolean skipValidation;

	CurrentTurnOutPasswordListener(CurrentTurnOutActivity activity, boolean skipValidation) {
		this.activity = activity;
		this.skipValidation = skipValidation;
	}

	@Override
	public void onButtonClick(View v) {
		// The two ids are tested independently; at most one matches a given click.
		if (v.getId() == R.id.btn_ok) {
			// An empty password is rejected before skipValidation is looked at.
			if (TextUtils.isEmpty(activity.passwordDialog.getPassword())) {
				ToastUtil.showMessage(activity,
						activity.getString(R.string.tansaction_password_not_can_null));
				return;
			}

			// Length 6 to 20 and isPwd are enforced only when skipValidation is false.
			if (!skipValidation) {
				// Example: "12345" (length 5) is rejected with pwd_desc_01, and "123456" moves on
				// to the isPwd check.
				if (activity.passwordDialog.getPasswordLength() < 6
						|| activity.passwordDialog.getPasswordLength() > 20) {
					ToastUtil
							.showMessage(activity, activity.getString(R.string.pwd_desc_01));
					return;
				}
				if (!VerificationUtil.isPwd(activity.passwordDialog.getPassword())) {
					ToastUtil
							.showMessage(activity, activity.getString(R.string.pwd_desc_02));
					return;
				}
			}

			// Reached only after every check that applies has passed.
			activity.requestTurnOut();
		}
		if (v.getId() == R.id.tv_forget_pwd) {
			Bundle bundle = new Bundle();
			bundle.putString("mobilePhone", activity.getLoginMobilePhone());
			bundle.putInt("type", 0);
			Intent intent = new Intent(activity, PhoneCodeActivity.class);
			intent.putExtras(bundle);
			// Request code 1 lets CurrentTurnOutActivity know the return came from the phone-code
			// screen. The login phone is passed in the mobilePhone extra.
			activity.startActivityForResult(intent, 1);
		}
	}
}
