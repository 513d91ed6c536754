/*
 * Opens the expired coupon screen when the view this listener is bound to is clicked, using the
 * coupon activity only as the context to start it from.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.view.View;

import cn.jalvevan.xyb.common.utils.ActivityTools;

class CouponClickListener implements View.OnClickListener{
    final CouponActivity activity;

    CouponClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityTools.skipActivity(activity,CouponExpiredActivity.class);
    }
}
