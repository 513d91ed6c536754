/*
 * Default cancel-button handler for CashTipDialog that only dismisses the dialog, with no further
 * callback.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CashTipDialog dialog;

    DismissClickListener(CashTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
