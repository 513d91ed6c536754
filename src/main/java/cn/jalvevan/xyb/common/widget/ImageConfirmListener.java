/*
 * Confirm-button handler for NoticeImageDialog that dismisses the dialog and then forwards the
 * click to the caller's listener, which must be non-null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class ImageConfirmListener implements View.OnClickListener {

	final NoticeImageDialog		dialog;
	final View.OnClickListener	listener;

	ImageConfirmListener(NoticeImageDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onClick(v);
	}

}
