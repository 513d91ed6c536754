/*
 * Returns the tapped income card to whoever started InvestDiscountActivity. The card is read from
 * the clicked view's tag and put in the result intent as the serializable extra incomeCard. The
 * adapter's activity is then finished with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.volley.entity.IncomeCard;

class IncomeCardSelectClickListener implements View.OnClickListener {
    final InvestDiscountActivity.DiscountAdapter host;

    IncomeCardSelectClickListener(InvestDiscountActivity.DiscountAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The tag must hold an IncomeCard: any other type throws ClassCastException, and a null
        // tag sends back a null card.
        IncomeCard card = (IncomeCard)v.getTag();
        bundle.putSerializable("incomeCard",card);
        intent.putExtras(bundle);
        host.activity.setResult(Activity.RESULT_OK, intent);
        host.activity.finish();
    }
}
