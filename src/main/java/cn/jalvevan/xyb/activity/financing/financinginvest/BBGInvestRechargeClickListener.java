/*
 * Opens RechargeActivity from BBGInvestActivity for a result under the activity's requestCode
 * field. It does not dismiss a dialog or record an event first.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;

class BBGInvestRechargeClickListener implements View.OnClickListener {
    final BBGInvestActivity activity;

    BBGInvestRechargeClickListener(BBGInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivityForResult(intent,activity.requestCode);
    }
}
