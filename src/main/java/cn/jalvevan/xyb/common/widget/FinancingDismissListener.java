/*
 * Click handler that only dismisses its FinancingDialog; it is used when setKnowListener receives
 * null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class FinancingDismissListener implements View.OnClickListener {

	final FinancingDialog	dialog;

	FinancingDismissListener(FinancingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
