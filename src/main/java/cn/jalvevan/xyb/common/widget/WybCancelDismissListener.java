/*
 * Click handler put on the WybNotiDialog cancel button when no listener is given; a click only
 * dismisses the dialog.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

/**
 * 用于设置当listener为null的时候只dismiss,不需要其他动作的
 * 
 * 
 */
class WybCancelDismissListener implements View.OnClickListener {

	final WybNotiDialog	dialog;

	WybCancelDismissListener(WybNotiDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
