/*
 * Handles the buttons of the trade-password dialog for one chosen plan. OK checks the entered
 * password and, if it passes, calls buyVip with the plan's amount and year. The forgot link opens
 * PhoneCodeActivity with type 0.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;

class TradePasswordListener implements PasswordInputDialog.OnButtonClickListener {

    final BuyVipActivity activity;
    final String amount;
    final String year;

    TradePasswordListener(BuyVipActivity activity, String amount, String year) {
        this.activity = activity;
        this.amount = amount;
        this.year = year;
    }

    @Override
    public void onButtonClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            // Stored on the activity before the checks run, because buyVip reads it from there.
            activity.tradePassword = activity.passwordDialog.getPassword();
            if (TextUtils.isEmpty(activity.tradePassword)) {
                ToastUtil.showMessage(activity, "交易密码不能为空");
                // Each failed check returns before the dismiss below, so the dialog stays open for
                // another try; a 5-character password, for example, gets the length message.
                return;
            } else if (activity.tradePassword.length() < 6
                    || activity.tradePassword.length() > 20) {
                ToastUtil.showMessage(activity, "密码长度6-20个字符之间");
                return;
            } else if (!VerificationUtil.isPwd(activity.tradePassword)) {
                ToastUtil.showMessage(activity, activity.getString(R.string.pwd_desc_02));
                return;
            } else {
                activity.buyVip(amount,year);
            }
        }

        if (view.getId() == R.id.tv_forget_pwd) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            Intent intent = new Intent(activity, PhoneCodeActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        // Reached after a buy request, after the forgot link or after any other button, so each of
        // these closes the dialog.
        activity.passwordDialog.dismiss();
    }

}
