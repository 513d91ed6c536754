/*
 * Wraps the confirm-button listener so each click dismisses the dialog first, then forwards the
 * clicked view to the wrapped listener; setConfirmListener only builds it for a non-null listener.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.view.View;

class DismissThenClickListener implements View.OnClickListener {
	
	final EmailNoticeDialog dialog;
	final View.OnClickListener listener;

	DismissThenClickListener(EmailNoticeDialog dialog,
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
