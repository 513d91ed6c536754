/*
 * Click handler for a RiskTestDialog button that calls the fragment's openRiskEvaluation and then
 * dismisses the dialog.
 */
package cn.jalvevan.xyb.activity.financing.main;

import android.view.View;

import cn.jalvevan.xyb.common.widget.RiskTestDialog;

class FinancingCancelClickListener implements View.OnClickListener {
	final FinancingFragment fragment;
	final RiskTestDialog dialog;

	FinancingCancelClickListener(FinancingFragment fragment, RiskTestDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.openRiskEvaluation();
		dialog.dismiss();

	}
}
