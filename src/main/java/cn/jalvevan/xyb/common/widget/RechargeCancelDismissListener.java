/*
 * Dismiss-only cancel handler installed by RechargeDialog.setCancelListener when it receives null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class RechargeCancelDismissListener implements View.OnClickListener {
	final RechargeDialog dialog;

	RechargeCancelDismissListener(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
