/*
 * Click listener that only dismisses the dialog; EmailNoticeDialog installs it on the cancel
 * button when given no cancel listener.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	
	final EmailNoticeDialog dialog;

	DismissOnClickListener(EmailNoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
