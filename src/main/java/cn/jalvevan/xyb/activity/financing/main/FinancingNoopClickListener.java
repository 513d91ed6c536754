/*
 * Click handler whose onClick does nothing; the fragment it holds is stored but not read.
 */
package cn.jalvevan.xyb.activity.financing.main;

import android.view.View;

class FinancingNoopClickListener implements View.OnClickListener {
	final FinancingFragment fragment;

	FinancingNoopClickListener(FinancingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
