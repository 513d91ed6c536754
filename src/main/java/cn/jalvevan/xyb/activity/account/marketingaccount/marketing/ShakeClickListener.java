/*
 * Starts the shake screen when the view this listener is bound to is clicked, using the income
 * card activity both as the intent's context and as the starter.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.discover.shake.ShakeActivity;

class ShakeClickListener implements View.OnClickListener{
    final IncomeCardActivity activity;

    ShakeClickListener(IncomeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ShakeActivity.class));
    }
}
