/*
 * Click listener that ends RechargeBandActivity with result code -1, which is Activity.RESULT_OK,
 * and an empty Intent, so a caller that started it for a result sees success.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.content.Intent;
import android.view.View;

class RechargeBandFinishClickListener implements View.OnClickListener {
    final RechargeBandActivity activity;

    RechargeBandFinishClickListener(RechargeBandActivity rechargeBandActivity) {
        this.activity = rechargeBandActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
