/*
 * Cancel-button handler for WybNotiDialog that dismisses the dialog and then passes the click to
 * the caller's listener, which must be non-null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class WybCancelListener implements View.OnClickListener {

	final WybNotiDialog	dialog;

	final View.OnClickListener	listener;

	WybCancelListener(WybNotiDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onClick(v);
	}
}
