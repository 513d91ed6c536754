/*
 * Closes TransferListActivity's popup window when clicked, first checking that it exists and is
 * showing, so a tap with no popup open is ignored.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.view.View;

class TransferListCloseListener implements View.OnClickListener {
	final TransferListActivity activity;

	TransferListCloseListener(TransferListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
