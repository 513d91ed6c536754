/*
 * Dismiss-only confirm handler that NewUserNoticeDialog.setConfirmListener installs when its
 * listener argument is null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class NewUserConfirmDismissListener implements View.OnClickListener {
	final NewUserNoticeDialog dialog;

	NewUserConfirmDismissListener(NewUserNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
