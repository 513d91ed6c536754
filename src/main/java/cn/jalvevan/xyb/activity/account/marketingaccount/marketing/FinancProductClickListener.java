/*
 * Opens FinancProductActivity from an income card, using the adapter's activity as the starting
 * screen.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;

class FinancProductClickListener implements OnClickListener {
	final IncomeCardAdapter adapter;

	FinancProductClickListener(IncomeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The opened screen receives the key "currentItem" with value 1 in its extras.
		bundle.putInt("currentItem",1);
		ActivityTools.skipActivity(adapter.activity, FinancProductActivity.class,bundle);
	}
}
