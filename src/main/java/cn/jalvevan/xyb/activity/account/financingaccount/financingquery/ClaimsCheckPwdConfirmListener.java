/*
 * Validates the trade password typed into ClaimsCheckActivity's PasswordDialog, then either
 * submits the claim purchase or opens password recovery. The dialog routes both its confirm button
 * and its forgot-password link here, so the view id picks the branch.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.common.utils.VerificationUtil;

class ClaimsCheckPwdConfirmListener implements PasswordDialog.PwdConfirmListener {
    final ClaimsCheckPwdClickListener parent;

    ClaimsCheckPwdConfirmListener(ClaimsCheckPwdClickListener claimscheckpwdclicklistener) {
    	parent = claimscheckpwdclicklistener;
    }

    @Override
    public void onConfirmClick(View view) {
        if (view.getId() == R.id.my_button) {
        	// Checks run in order: empty, shorter than 6, longer than 20, then
        	// VerificationUtil.isPwd. The first failure shows its message inside the dialog with a
        	// shake and returns, leaving the dialog open; a 5-character entry stops at the second
        	// check.
        	parent.activity.tradePassword = parent.activity.loadingDialog.getPassword();
            if (TextUtils.isEmpty(parent.activity.tradePassword)) {
            	parent.activity.loadingDialog.showError("交易密码不能为空");
                return;
            }
            if (parent.activity.tradePassword.length() < 6) {
            	parent.activity.loadingDialog.showError("密码长度6-20个字符之间");
                return;
            }
            if (parent.activity.tradePassword.length() > 20) {
            	parent.activity.loadingDialog.showError("密码长度6-20个字符之间");
                return;
            }
            if (!VerificationUtil.isPwd(parent.activity.tradePassword)) {
            	parent.activity.loadingDialog.showError("密码由数字、英文字母或下划线组成");
                return;
            }
            
            //请求购买债权
            parent.activity.submitAssign();
        }
        // The dialog is left open after submitAssign; this branch handles the forgot-password
        // link, which PasswordDialog forwards from pwd_link_txt.
        if (view.getId() == R.id.pwd_link_txt) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);// 找回密码
            Intent intent = new Intent(parent.activity, PhoneCodeActivity.class);
            intent.putExtras(bundle);
            parent.activity.startActivity(intent);
        }
    }
}
