/*
 * Shows the prize dialog over MySkqActivity when the rule view is clicked.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.PrizeDialog;

class MySkqRuleClickListener implements View.OnClickListener {

    final MySkqActivity activity;

    MySkqRuleClickListener(MySkqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrizeDialog dialog = new PrizeDialog(activity,
                R.style.NotiDialog);
        // A new dialog is built on each click, and tapping outside it closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
