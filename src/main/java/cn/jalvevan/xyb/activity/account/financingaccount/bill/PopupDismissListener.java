/*
 * Runs whenever the activity's popup window is dismissed, by any route, and resets selImage to the
 * ytxm_01 background.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.widget.PopupWindow;

import cn.jalvevan.xyb.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TransactionDetailActivity activity;

    PopupDismissListener(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.selImage.setBackgroundResource(R.drawable.ytxm_01);
    }
}
