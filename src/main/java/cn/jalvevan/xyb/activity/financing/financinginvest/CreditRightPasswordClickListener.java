/*
 * Handles the password dialog buttons on CreditRightInvestActivity. OK reads the trade password,
 * always rejects an empty one, and applies the length and character checks unless skipValidation
 * is set. It then calls doInvest with the amount. The forgot-password link opens PhoneCodeActivity
 * with type 0. All messages come from string resources.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;

class CreditRightPasswordClickListener implements PasswordInputDialog.OnButtonClickListener {
    final CreditRightInvestActivity activity;
    final boolean skipValidation;

    CreditRightPasswordClickListener(CreditRightInvestActivity activity, boolean skipValidation) {
        this.activity = activity;
        this.skipValidation = skipValidation;
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The password is kept in the activity's tradePassword field, while doInvest below
            // receives only the amount.
            activity.tradePassword = activity.transactionPwdDialog.getPassword();
            if(TextUtils.isEmpty(activity.tradePassword)){
                ToastUtil.showMessage(activity,activity.getString(R.string.tansaction_password_not_can_null));
                return;
            }
            if (!skipValidation) {
                // A 21-character password is rejected here, while one of 6 to 20 characters goes
                // on to the isPwd check.
                if (activity.tradePassword.length() < 6 || activity.tradePassword.length() > 20) {
                    ToastUtil.showMessage(activity, activity.getString(R.string.pwd_desc_01));
                    return;
                }
                if (!VerificationUtil.isPwd(activity.tradePassword)) {
                    ToastUtil.showMessage(activity, activity.getString(R.string.pwd_desc_02));
                    return;
                }
            }
            // doInvest is reached only when every enabled check has passed.
            activity.doInvest(activity.investAmount);
        }
        // This is a separate if, but one view id cannot match both branches.
        if (v.getId() == R.id.tv_forget_pwd) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            Intent intent = new Intent(activity, PhoneCodeActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
