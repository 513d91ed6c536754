/*
 * Handles both actions of GetCashActivity's password dialog, reading and writing the activity's
 * tradePassword, hasTradePassword and submitting fields. The my_button branch checks the entered
 * password and then starts the withdrawal. The link_txt branch opens PhoneCodeActivity with type 0
 * and closes the dialog.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.VerificationUtil;

class PasswordLinkListener implements PasswordDialog.LinkClickListener {
    final GetCashActivity activity;

    PasswordLinkListener(GetCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClick(View v) {
        if (v.getId() == R.id.my_button) {
            activity.tradePassword = activity.passwordDialog.getPassword();
            if (TextUtils.isEmpty(activity.tradePassword)) {
                activity.passwordDialog.showError("交易密码不能为空");
                return;
            }
            // The checks run in order and stop at the first failure. For example, "abc12" passes
            // the empty check but fails here, being 5 characters long.
            if (activity.tradePassword.length()<6||activity.tradePassword.length()>20) {
                activity.passwordDialog.showError("密码长度6-20个字符之间");
                return;
            }
            // The character-set check applies only when hasTradePassword is false.
            if(!activity.hasTradePassword && !VerificationUtil.isPwd(activity.tradePassword)) {
                activity.passwordDialog.showError("密码由数字、英文字母或下划线组成");
                return;
            }
            AppUtils.toggleKeyboard(activity);
            // While submitting is set, repeated taps do not call submitDrawMoney again.
            if (!activity.submitting) {
                activity.submitting = true;
                activity.submitDrawMoney();
            }
        }
        if (v.getId() == R.id.link_txt) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            Intent intent = new Intent(activity, PhoneCodeActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.passwordDialog.dismiss();
        }
    }
}
