/*
 * NoticeDialog's cancel-button handler: dismisses the dialog first, then passes the tapped view on
 * to the caller's non-null listener.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final NoticeDialog dialog;
	final View.OnClickListener listener;

	CancelClickListener(NoticeDialog dialog, View.OnClickListener clickListener) {
		this.dialog = dialog;
		this.listener = clickListener;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		listener.onClick(view);
	}
}
