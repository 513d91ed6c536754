/*
 * Click listener that ends RechargeActivity with result code -1, Activity.RESULT_OK, and an empty
 * Intent, reporting success to a caller that started it for a result.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.Intent;
import android.view.View;

class RechargeFinishClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeFinishClickListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
