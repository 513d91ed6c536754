/*
 * Closes DownContractActivity on click, reporting Activity.RESULT_OK (-1) with an empty Intent to
 * the activity that started it.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.view.View;

class DownContractCloseListener implements View.OnClickListener {
    final DownContractActivity activity;

    DownContractCloseListener(DownContractActivity downcontractactivity) {
        activity = downcontractactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        activity.setResult(-1, intent);
        activity.finish();
    }
}
