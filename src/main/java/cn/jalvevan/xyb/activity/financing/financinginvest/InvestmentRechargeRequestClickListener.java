/*
 * Opens RechargeActivity from InvestmentActivity for a result under requestCodeRefresh. Unlike the
 * other recharge listeners for this activity, it neither dismisses rechargeDialog nor records an
 * event.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;

class InvestmentRechargeRequestClickListener implements View.OnClickListener {
    final InvestmentActivity activity;

    InvestmentRechargeRequestClickListener(InvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        // Uses activity.requestCodeRefresh, so onActivityResult must test for that same code.
        activity.startActivityForResult(intent,activity.requestCodeRefresh);
    }
}
