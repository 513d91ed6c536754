/*
 * Opens RechargeActivity from CreditRightInvestActivity for a result under the activity's
 * requestCode field. Unlike the recharge listeners that record an event, it neither dismisses the
 * confirm dialog nor builds an event map.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;

class CreditRightRechargeResultClickListener implements View.OnClickListener {
    final CreditRightInvestActivity activity;

    CreditRightRechargeResultClickListener(CreditRightInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivityForResult(intent,activity.requestCode);
    }

}
