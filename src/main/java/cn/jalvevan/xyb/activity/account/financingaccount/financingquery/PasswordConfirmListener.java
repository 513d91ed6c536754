/*
 * Handles the trade-password dialog for the Bbg detail screen. OK checks the entered password and
 * then calls the activity's cancelReback, tv_forget_pwd opens PhoneCodeActivity with type 0, and
 * the dialog is dismissed afterwards.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;

class PasswordConfirmListener implements PasswordInputDialog.OnButtonClickListener {

	final MeInvestmentProjectsBbgDetailActivity activity;

	PasswordConfirmListener(MeInvestmentProjectsBbgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view) {
		if (view.getId() == R.id.btn_ok) {
            activity.tradePassword = activity.passwordDialog.getPassword();

            // An empty or out-of-range password returns early and leaves the dialog open for
            // another try; for example, a 5-character password shows the length message.
            if (TextUtils.isEmpty(activity.tradePassword)) {
				ToastUtil.showMessage(activity,"交易密码不能为空");
                return;
			} else if (activity.tradePassword.length() < 6
                    || activity.tradePassword.length() > 20) {
				ToastUtil.showMessage(activity,"密码长度6-20个字符之间");

                return;
			}
            activity.cancelReback();
		}
		if (view.getId() == R.id.tv_forget_pwd) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			Intent mIntent = new Intent(activity, PhoneCodeActivity.class);
			mIntent.putExtras(bundle);
            activity.startActivity(mIntent);
		}
        // Reached for any other id as well, so every click except a rejected password closes the
        // dialog.
        activity.passwordDialog.dismiss();
	}

}
