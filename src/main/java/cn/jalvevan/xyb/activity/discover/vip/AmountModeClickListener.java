/*
 * Switches the purchase page to paying from the balance: it sets the mode to 0, shows the
 * formatted balance and redraws the plan rows with money prices.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.view.View;

import cn.jalvevan.xyb.common.AppUtils;

class AmountModeClickListener implements View.OnClickListener {

    final BuyVipActivity activity;

    AmountModeClickListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.payMode = 0;
        activity.balanceText.setText("账户余额" + AppUtils.formatMoney(activity.usableAmount + "") + "元");
        activity.refreshComboViews();
    }
}
