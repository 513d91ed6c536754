/*
 * Handles the password dialog buttons on InvestmentActivity. OK stores the entered trade password
 * on the activity and always rejects an empty one. Unless skipValidation is set, it also applies
 * the 6 to 20 length check and the isPwd character check. It then sends the invest request that
 * matches the activity's productType. The forgot-password link opens PhoneCodeActivity with type
 * 0.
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

class InvestmentPasswordClickListener implements PasswordInputDialog.OnButtonClickListener {
    final InvestmentActivity activity;
    final boolean skipValidation;

    InvestmentPasswordClickListener(InvestmentActivity activity, boolean skipValidation) {
        this.activity = activity;
        this.skipValidation = skipValidation;
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The password is written to the activity's tradePassword field before any check runs,
            // so a rejected value is still kept there.
            activity.tradePassword = activity.passwordDialog.getPassword();
            if(TextUtils.isEmpty(activity.tradePassword)){
                ToastUtil.showMessage(activity, activity.getString(R.string.tansaction_password_not_can_null));
                return;
            }
            if(!skipValidation) {
                // For example, "abc12" (5 characters) is rejected, while "abc123" goes on to the
                // character check.
                if (activity.tradePassword.length() < 6 || activity.tradePassword.length() > 20) {
                    ToastUtil.showMessage(activity, activity.getString(R.string.pwd_desc_01));
                    return;
                }
                if (!VerificationUtil.isPwd(activity.tradePassword)) {
                    ToastUtil.showMessage(activity, activity.getString(R.string.pwd_desc_02));
                    return;
                }
            }
            // product type 0 uses the default invest request, others the product-specific one
            if(activity.productType==0){
                // With productType 0, requestDoInvest is called and its reply can be handled by
                // DoInvestCallback.
                activity.requestDoInvest();
            }else{
                activity.requestDoInvestCc();
            }
        }
        // This is a separate if from the OK test, but a view's single id lets at most one branch
        // run.
        if (v.getId() == R.id.tv_forget_pwd) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            Intent intent = new Intent(activity, PhoneCodeActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
