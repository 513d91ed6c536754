/*
 * Fills the invest form of CreditRightInvestActivity from a credit-right detail reply. Income,
 * added income, prepaid interest and pay amount are formatted with AppUtils.formatMoney. The
 * reward amount and the extra amount are stored on the activity. Codes other than 1 and request
 * errors change nothing.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.view.View;

import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.CreditRightsDetailResponse;

class CreditRightDetailCallback implements IRequestResultCallback {
    final CreditRightInvestActivity activity;

    CreditRightDetailCallback(CreditRightInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onGsonRequestSuccess(T object) {
        if (object instanceof CreditRightsDetailResponse){
            CreditRightsDetailResponse response =(CreditRightsDetailResponse)object;
            if (response.getResultCode() == 1){
                activity.incomeText.setText(AppUtils.formatMoney(response.getIncome()+""));
                // Added income is shown with a leading "+" only when it is positive; zero or a
                // negative value hides the view.
                if(response.getAddIncome() > 0){
                    activity.addMoneyText.setVisibility(View.VISIBLE);
                    activity.addMoneyText.setText("+"+AppUtils.formatMoney(response.getAddIncome()+""));
                }else{
                    activity.addMoneyText.setVisibility(View.GONE);
                }
                activity.rewardAmount = response.getRewardAmount();
                // Prepaid interest is kept as its absolute value, so -12 and 12 both give an
                // extraAmount of 12.
                activity.extraAmount = Math.abs(response.getPrepayInterest());
                // When prepaid interest is zero, the text is left as it was rather than cleared,
                // so an earlier value stays on screen.
                if(Math.abs(response.getPrepayInterest()) > 0){
                    activity.prepayInterestText.setText(AppUtils.formatMoney(Math.abs(response.getPrepayInterest())+""));
                }
                // The pay amount is updated only for a positive real money value; zero keeps the
                // previous text.
                if (response.getRealMoney() > 0){
                    activity.payAmountText.setText(AppUtils.formatMoney(Math.abs(response.getRealMoney())+""));
                }
            }
        }
    }

    @Override
    public void onGsonRequestError(Object object) {

    }
}
