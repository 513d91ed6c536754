/*
 * A PopupWindow dismiss callback bound to a TransferListActivity; its onDismiss body is empty.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.widget.PopupWindow;

class TransferListDismissListener implements PopupWindow.OnDismissListener {
	final TransferListActivity activity;

	TransferListDismissListener(TransferListActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {

	}
}
