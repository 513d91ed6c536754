/*
 * Click listener that builds a new MposPopupWindow, stores it in the activity's dialog field and
 * shows it at the activity's rel_main view.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.MposPopupWindow;

class MposPopupClickListener implements View.OnClickListener {
    final RechargeMposActivity activity;

    MposPopupClickListener(RechargeMposActivity rechargeMposActivity) {
        this.activity = rechargeMposActivity;
    }

    @Override
    public void onClick(View v) {
        // A new window is made on every click and replaces the previous reference, and the
        // activity is passed as both constructor arguments.
        this.activity.dialog = new MposPopupWindow(this.activity, this.activity);
        this.activity.dialog.showAtLocation((View) this.activity.findViewById(R.id.rel_main), 81, 0, 0);
    }
}
