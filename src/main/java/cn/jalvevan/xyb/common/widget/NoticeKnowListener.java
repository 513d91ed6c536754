/*
 * Know-button handler for NoticeDialog2 that dismisses the dialog and then forwards the click to
 * the caller's listener, which must be non-null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class NoticeKnowListener implements View.OnClickListener {

	final NoticeDialog2	dialog;

	final View.OnClickListener	listener;

	NoticeKnowListener(NoticeDialog2 dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onClick(v);
	}
}
