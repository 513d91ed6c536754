/*
 * Handles a click on the income-card hide control by asking the activity to request cards with
 * argument 1 and then hiding its income text view.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.view.View;

class CardHideClickListener implements View.OnClickListener{
    final IncomeCardActivity activity;

    CardHideClickListener(IncomeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCards(1);
        activity.incomeText.setVisibility(View.GONE);
    }
}
