/*
 * Handler put on the NoticeDialog2 know button when setKnowListener gets null; a click only
 * dismisses the dialog.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

/**
 * 设置当listener为null的时候只dismiss,不需要其他动作的
 * 
 * 
 */
class NoticeKnowDismissListener implements View.OnClickListener {

	final NoticeDialog2	dialog;

	NoticeKnowDismissListener(NoticeDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
