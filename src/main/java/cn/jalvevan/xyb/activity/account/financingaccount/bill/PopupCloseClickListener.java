/*
 * Dismisses the activity's popup window on click, and does nothing when the popup is null or
 * already hidden.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final TransactionDetailActivity activity;

    PopupCloseClickListener(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
