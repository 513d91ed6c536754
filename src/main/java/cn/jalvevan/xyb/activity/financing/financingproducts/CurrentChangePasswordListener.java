/*
 * Handles the two buttons of the transaction-password dialog on CurrentChangeInfoActivity. OK
 * checks the password typed into activity.passwordDialog and, only if it passes, calls
 * activity.transferIn(). Forgot-password opens PhoneCodeActivity with type 0. The password is read
 * fresh from the dialog for each check.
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

class CurrentChangePasswordListener implements PasswordInputDialog.OnButtonClickListener {
	private CurrentChangeInfoActivity activity;
	private final boolean skipValidation;

	CurrentChangePasswordListener(CurrentChangeInfoActivity activity, boolean skipValidation) {
		this.activity = activity;
		this.skipValidation = skipValidation;
	}

	@Override
	public void onButtonClick(View v) {
		// OK and forgot-password are tested by separate ifs. A view has one id, so at most one
		// branch runs per click.
		if (v.getId() == R.id.btn_ok) {
			// An empty password stops here whatever skipValidation is.
			if (TextUtils.isEmpty(activity.passwordDialog.getPassword())) {
				ToastUtil.showMessage(activity,
						activity.getString(R.string.tansaction_password_not_can_null));
				return;
			}
			// The 6 to 20 length rule and VerificationUtil.isPwd apply only when skipValidation
			// is false. Otherwise any non-empty password goes on.
			if (!skipValidation) {
				// Example: a 5-character or a 21-character password shows pwd_desc_01 and stops,
				// while lengths 6 and 20 both pass this check.
				if (activity.passwordDialog.getPasswordLength() < 6
						|| activity.passwordDialog.getPasswordLength() > 20) {
					ToastUtil
							.showMessage(activity, activity.getString(R.string.pwd_desc_01));
					return;
				}
				// Runs only after the length check, so a password that fails both checks shows
				// only pwd_desc_01.
				if (!VerificationUtil.isPwd(activity.passwordDialog.getPassword())) {
					ToastUtil
							.showMessage(activity, activity.getString(R.string.pwd_desc_02));
					return;
				}
			}

			// Reached only when no earlier check has returned.
			activity.transferIn();
		}
		if (v.getId() == R.id.tv_forget_pwd) {
			Bundle bundle = new Bundle();
			// No phone number is passed, and the screen is started without expecting a result.
			bundle.putInt("type", 0);
			Intent intent = new Intent(activity, PhoneCodeActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
