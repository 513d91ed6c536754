/*
 * Opens the expired cash gift screen when the view this listener is bound to is clicked, using the
 * cash gift activity only as the context to start it from.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.view.View;

import cn.jalvevan.xyb.common.utils.ActivityTools;

class CashGiftClickListener implements View.OnClickListener{
    final CashGiftActivity activity;

    CashGiftClickListener(CashGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityTools.skipActivity(activity,CashGiftExpiredActivity.class);
    }
}
