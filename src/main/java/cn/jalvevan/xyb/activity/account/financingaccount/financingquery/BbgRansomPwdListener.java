/*
 * Handles clicks in BbgRansomActivity's trade-password dialog: the OK button checks the entered
 * password and sends the request, the forgot-password link opens phone verification, and the
 * dialog is dismissed afterwards.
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

class BbgRansomPwdListener implements PasswordInputDialog.OnButtonClickListener {

    final BbgRansomActivity activity;

    BbgRansomPwdListener(BbgRansomActivity bbgransomactivity) {
        activity = bbgransomactivity;
    }

    @Override
    public void onButtonClick(View view) {
    	if(view.getId() == R.id.btn_ok) {
    		//交易密码
            activity.tradePassword = activity.passwordDialog.getPassword();
            // Either failed check returns before the dismiss at the end, so the dialog stays open
            // with the typed text; lengths from 6 to 20 inclusive pass.
            if (TextUtils.isEmpty(activity.tradePassword)) {
            	ToastUtil.showMessage(activity, "交易密码不能为空");
                return;
            }
            if(activity.tradePassword.length() < 6 || activity.tradePassword.length()> 20) {
            	ToastUtil.showMessage(activity, "密码长度6-20个字符之间");
                return;
            }
            
            activity.requestReback();
    	}
    	
    	// PhoneCodeActivity receives type 0 in a Bundle, the same value the other password
    	// listeners here pass.
    	if(view.getId() == R.id.tv_forget_pwd) {
    		Bundle bundle = new Bundle();
    		bundle.putInt("type", 0);
    		Intent intent = new Intent(activity, PhoneCodeActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
			
    	}
    	
    	// Reached after a successful OK and for every other view, including the forgot-password
    	// link.
    	activity.passwordDialog.dismiss();
    }
}
