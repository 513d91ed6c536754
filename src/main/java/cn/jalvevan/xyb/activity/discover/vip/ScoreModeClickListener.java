/*
 * Switches the purchase page to paying with score: it sets the mode to 1, shows the score count
 * and redraws the plan rows with score prices.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.view.View;

class ScoreModeClickListener implements View.OnClickListener {

    final BuyVipActivity activity;

    ScoreModeClickListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.payMode = 1;
        activity.balanceText.setText("账户积分" + activity.score + "分");
        activity.refreshComboViews();
    }
}
