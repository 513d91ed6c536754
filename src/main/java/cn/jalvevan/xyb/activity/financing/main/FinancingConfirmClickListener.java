/*
 * Click handler that does the same as FinancingCancelClickListener: it calls openRiskEvaluation on
 * the fragment, then dismisses the dialog.
 */
package cn.jalvevan.xyb.activity.financing.main;

import android.view.View;

import cn.jalvevan.xyb.common.widget.RiskTestDialog;

class FinancingConfirmClickListener implements View.OnClickListener {
	final FinancingFragment fragment;
	final RiskTestDialog dialog;

	FinancingConfirmClickListener(FinancingFragment fragment, RiskTestDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.openRiskEvaluation();
		dialog.dismiss();

	}
}
