/*
 * Holds one string fixed at construction and passes it to the activity's cancelWithdrawal on each
 * click, so every listener instance carries its own argument.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.view.View;

class StringArgClickListener implements View.OnClickListener {

    final TransactionDetailActivity activity;
    final String text;

    StringArgClickListener(TransactionDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        activity.cancelWithdrawal(text);
    }
}
