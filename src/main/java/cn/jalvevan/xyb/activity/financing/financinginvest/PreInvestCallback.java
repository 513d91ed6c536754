/*
 * Applies a pre-invest reply to InvestmentActivity. On result code 1 with a numeric amount field,
 * it shows the income and any added income, both formatted with AppUtils.formatMoney, and stores
 * rewardAmount. With the field empty or non-numeric it calls resetInvestFields instead. Other
 * codes show the server message as a toast, and request errors are ignored.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.text.TextUtils;
import android.view.View;

import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.PreInvestResponse;

class PreInvestCallback implements IRequestResultCallback {
    final InvestmentActivity activity;

    PreInvestCallback(InvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onGsonRequestSuccess(T object) {
        if (object instanceof PreInvestResponse) {
            PreInvestResponse response = (PreInvestResponse) object;
            if (response.getResultCode() == 1) {
                // The field is read when the reply arrives, so text edited since the request was
                // sent decides which branch runs.
                String s = activity.moneyEditText.getText().toString().trim();
                // An empty field or text like "12a" takes the reset path, and none of the reply's
                // values are applied.
                if (!VerificationUtil.isNumber(s) || TextUtils.isEmpty(s)) {
                    activity.resetInvestFields();
                } else {
                    // Added income appears with a leading "+" only when it is positive; zero or a
                    // negative value hides the view.
                    if (response.addIncome > 0) {
                        activity.addMoneyText.setVisibility(View.VISIBLE);
                        activity.addMoneyText.setText("+"+AppUtils.formatMoney(response.addIncome + ""));
                    }else{
                        activity.addMoneyText.setVisibility(View.GONE);
                    }
                    activity.incomeText.setText(AppUtils.formatMoney(response.income + ""));
                    activity.rewardAmount = response.rewardAmount;
                }
            } else {
                ToastUtil.showMessage(activity, response.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object object) {

    }
}
