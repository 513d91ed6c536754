/*
 * Closes the CashTipDialog first and then passes the click to the cancel listener it wraps;
 * CashTipDialog only builds one for a non-null listener.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickWrapper implements View.OnClickListener {
    final CashTipDialog dialog;
    final OnClickListener listener;

    CancelClickWrapper(CashTipDialog dialog, OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.onClick(view);
    }
}
