/*
 * Receives the income card list reply for IncomeCardActivity and switches which of its views are
 * shown by writing straight into the activity's package-visible fields. Only replies of type
 * IncomeCardListResponse with result code 1 are acted on, and error replies change nothing.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.view.View;

import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.IncomeCardListResponse;

class IncomeCardListCallback implements IRequestResultCallback {
    final IncomeCardActivity activity;

    IncomeCardListCallback(IncomeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof IncomeCardListResponse) {
            IncomeCardListResponse res = (IncomeCardListResponse) response;
            if (res.getResultCode() == 1) {
                // A non-empty card list advances the activity's page counter, shows the no-data
                // layout and the income text, and hides the title; an empty or absent list shows
                // the title and hides the income text.
                if (res.cards != null && res.cards.size() > 0) {
                    activity.page++;
                    activity.cards.addAll(res.cards);
                    if (res.cards != null && res.cards.size() > 0) {
                        activity.noDataLayout.setVisibility(View.VISIBLE);
                        activity.titleText.setVisibility(View.GONE);
                        activity.incomeText.setVisibility(View.VISIBLE);
                    } else {
                        activity.noDataLayout.setVisibility(View.VISIBLE);
                        activity.titleText.setVisibility(View.VISIBLE);
                        activity.incomeText.setVisibility(View.GONE);
                    }
                    activity.cards.clear();
                } else {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                    activity.titleText.setVisibility(View.VISIBLE);
                    activity.incomeText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onGsonRequestError(Object error) {

    }
}
