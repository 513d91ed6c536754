/*
 * Validates the trade password entered in RansomActivity's PasswordDialog and starts the
 * redemption, or opens password recovery when the forgot-password link is tapped. It follows the
 * same steps as ClaimsCheckPwdConfirmListener but ends in doRedemption.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.common.utils.VerificationUtil;

class RansomPwdConfirmListener implements PasswordDialog.PwdConfirmListener {
    final RansomPwdClickListener parent;

    RansomPwdConfirmListener(RansomPwdClickListener ransomPwdClickListener) {
        super();
        parent = ransomPwdClickListener;
    }

    @Override
    public void onConfirmClick(View v) {
        if (v.getId() == R.id.my_button) {
            // Checks run in order: empty, under 6, over 20, then VerificationUtil.isPwd. The first
            // failing check shows its message through showError and returns, keeping the dialog
            // open with the text.
            parent.activity.tradePassword = parent.activity.loadingDialog.getPassword();
            if (TextUtils.isEmpty(parent.activity.tradePassword)) {
                parent.activity.loadingDialog.showError("\u4ea4\u6613\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            if (parent.activity.tradePassword.length() < 6) {
                parent.activity.loadingDialog.showError("\u5bc6\u7801\u957f\u5ea66-20\u4e2a\u5b57\u7b26\u4e4b\u95f4");
                return;
            }
            if (parent.activity.tradePassword.length() > 20) {
                parent.activity.loadingDialog.showError("\u5bc6\u7801\u957f\u5ea66-20\u4e2a\u5b57\u7b26\u4e4b\u95f4");
                return;
            }
            if (!VerificationUtil.isPwd(parent.activity.tradePassword)) {
                parent.activity.loadingDialog.showError("\u5bc6\u7801\u7531\u6570\u5b57\u3001\u82f1\u6587\u5b57\u6bcd\u6216\u4e0b\u5212\u7ebf\u7ec4\u6210");
                return;
            }
            // Reached only when all four checks pass; the dialog is not dismissed here.
            parent.activity.doRedemption();
        }
        // PhoneCodeActivity receives type 0 in its extras, as in the other recovery paths.
        if (v.getId() == R.id.pwd_link_txt) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            Intent intent = new Intent(parent.activity, PhoneCodeActivity.class);
            intent.putExtras(bundle);
            parent.activity.startActivity(intent);
        }
    }
}
