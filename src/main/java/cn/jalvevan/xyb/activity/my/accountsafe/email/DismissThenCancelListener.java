/*
 * Wraps a cancel-button listener so each click first dismisses the dialog, then passes the same
 * view to the wrapped listener, which is expected to be non-null.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.view.View;

class DismissThenCancelListener implements View.OnClickListener {
	
	final EmailNoticeDialog dialog;
	final View.OnClickListener listener;

	DismissThenCancelListener(EmailNoticeDialog dialog,
			View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onClick(v);
	}
}
