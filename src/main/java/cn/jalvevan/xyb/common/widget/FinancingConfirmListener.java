/*
 * Click handler for the FinancingDialog button that dismisses the dialog first and then passes the
 * same view to the caller's listener, which must be non-null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class FinancingConfirmListener implements View.OnClickListener {

	final FinancingDialog	dialog;

	final View.OnClickListener	listener;

	FinancingConfirmListener(FinancingDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onClick(v);

	}

}
