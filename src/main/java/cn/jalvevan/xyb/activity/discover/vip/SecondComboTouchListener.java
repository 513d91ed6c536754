/*
 * Gives the second plan row press feedback: its price and duration text turn white on touch down
 * and go back to the main color on release or cancel.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.view.MotionEvent;
import android.view.View;

import cn.jalvevan.xyb.R;

class SecondComboTouchListener implements View.OnTouchListener {

    final BuyVipActivity activity;

    SecondComboTouchListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.moneyText2.setTextColor(activity.getResources().getColor(R.color.main_color));
            activity.yearText2.setTextColor(activity.getResources().getColor(R.color.main_color));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.moneyText2.setTextColor(activity.getResources().getColor(R.color.common_white_color));
            activity.yearText2.setTextColor(activity.getResources().getColor(R.color.common_white_color));
        }
        // Returning false leaves the event unconsumed, so the row's click listener still runs the
        // plan selection.
        return false;
    }

}
