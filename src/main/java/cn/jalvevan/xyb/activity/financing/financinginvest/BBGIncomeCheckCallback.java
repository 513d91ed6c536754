/*
 * Applies the reply to a BBG income check for BBGInvestActivity. On result code 1 it stores the
 * reward amount, or resets the invest info if the amount field no longer holds a number. Other
 * codes show the server message, and request errors are ignored.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.text.TextUtils;

import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.BBGIncomeCheckResponse;

class BBGIncomeCheckCallback implements IRequestResultCallback {
    final BBGInvestActivity activity;

    BBGIncomeCheckCallback(BBGInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onGsonRequestSuccess(T object) {
        if (object instanceof BBGIncomeCheckResponse){
            BBGIncomeCheckResponse response =(BBGIncomeCheckResponse)object;
            if (response.getResultCode() == 1){
                // The amount field is read again when the reply arrives, so the check uses the
                // current text rather than the text that was sent.
                String s = activity.moneyInput.getText().toString().trim();
                // Empty text or non-numeric text such as "12a" both call resetInvestInfo, and
                // rewardAmount is then left as it was.
                if (!VerificationUtil.isNumber(s) || TextUtils.isEmpty(s)) {
                    activity.resetInvestInfo();
                } else {
                    activity.rewardAmount = response.getRewardAmount();
                }
            }else {
                ToastUtil.showMessage(activity,response.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object object) {

    }
}
