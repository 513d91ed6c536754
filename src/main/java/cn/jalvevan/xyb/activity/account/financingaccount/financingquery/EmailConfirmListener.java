/*
 * Reads the address typed into DownContractActivity's email dialog and keeps it on the activity;
 * for the OK button, it also asks the activity to send the contract to that address.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;

class EmailConfirmListener implements EmailDialog.ClickCallback {
    final DownContractActivity activity;

    EmailConfirmListener(DownContractActivity DownContractActivity) {
        activity = DownContractActivity;
    }

    @Override
    public void onButtonClick(View view) {
    	// The address is stored even when it fails the checks below; ContractDownloadListener
    	// later reads this field.
    	activity.email = activity.emailInputDialog.getEmail();
        if (TextUtils.isEmpty(activity.email))
        {
            ToastUtil.showMessage(activity, "邮箱地址不能为空");
        }  else if (!VerificationUtil.isEmail(activity.email)) {
            ToastUtil.showMessage(activity, "");
        } else {
        	// Only a valid address reaches this point; the dialog is dismissed for any clicked
        	// view, but the contract is requested only for btn_ok.
        	if (view.getId() == R.id.btn_ok) {
    			activity.requestSendContract(activity.email);
    		}
    		activity.emailInputDialog.dismiss();
        }
    }
}
