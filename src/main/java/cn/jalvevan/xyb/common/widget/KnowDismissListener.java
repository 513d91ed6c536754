/*
 * Dismiss-only know-button handler installed by NoticeDialog.setKnowListener when given null.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class KnowDismissListener implements View.OnClickListener {
	final NoticeDialog dialog;

	KnowDismissListener(NoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
