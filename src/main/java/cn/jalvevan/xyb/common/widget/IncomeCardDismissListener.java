/*
 * Click handler that only dismisses its IncomeCardDialog; it is installed when setKnowListener
 * gets null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class IncomeCardDismissListener implements View.OnClickListener {

	final IncomeCardDialog	dialog;

	IncomeCardDismissListener(IncomeCardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
