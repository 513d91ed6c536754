/*
 * Handles taps on the last-row "more" strip of IncomeCardAdapter by calling requestCards(1) on the
 * adapter's activity.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.view.View;
import android.view.View.OnClickListener;

class MoreClickListener implements OnClickListener {
	final IncomeCardAdapter adapter;

	MoreClickListener(IncomeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.requestCards(1);
	}
}
