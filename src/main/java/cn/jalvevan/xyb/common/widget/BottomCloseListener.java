/*
 * Dismisses the BottomListDialog it holds when clicked; BottomListDialog attaches it to its close
 * button.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class BottomCloseListener implements View.OnClickListener {
	final BottomListDialog dialog;
	
	BottomCloseListener(BottomListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
