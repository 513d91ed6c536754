/*
 * Handles the two buttons of the password dialog on BBGInvestActivity. OK reads the trade
 * password, checks it, then calls doInvest with it and the current amount. The forgot-password
 * link opens PhoneCodeActivity with type 0. skipValidation is fixed when the listener is built and
 * turns off the length and character checks, but not the empty check.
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

class BBGInvestPasswordClickListener implements PasswordInputDialog.OnButtonClickListener {
    final BBGInvestActivity activity;
    final boolean skipValidation;

    BBGInvestPasswordClickListener(BBGInvestActivity activity, boolean skipValidation) {
        this.activity = activity;
        this.skipValidation = skipValidation;
    }


    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The entered password is stored on the activity's sourceTitle field, so the activity
            // keeps it even when a check below rejects it.
            activity.sourceTitle = activity.passwordDialog.getPassword();
            if(TextUtils.isEmpty(activity.sourceTitle)){
                ToastUtil.showMessage(activity,"交易密码不能为空");
                return;
            }

            if(!skipValidation) {
                // Lengths from 6 to 20 inclusive pass. "12345" (5 characters) is rejected here,
                // while "123456" goes on to the isPwd character check.
                if (activity.sourceTitle.length() < 6 || activity.sourceTitle.length() > 20) {
                    ToastUtil.showMessage(activity, "密码长度6-20个字符之间");
                    return;
                }
                if (!VerificationUtil.isPwd(activity.sourceTitle)) {
                    ToastUtil.showMessage(activity, "密码由数字、英文字母或下划线组成");
                    return;
                }
            }

            // doInvest is reached only after every enabled check has passed.
            activity.doInvest(activity.sourceTitle, activity.investAmount);
        }
        // The two id tests are separate ifs, but a view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.tv_forget_pwd) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            Intent intent = new Intent(activity, PhoneCodeActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
