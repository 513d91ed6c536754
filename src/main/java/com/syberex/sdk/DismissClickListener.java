/*
 * Dialog button handler that only cancels its own dialog; the stored owner is never read.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

// --- 对话框关闭按钮 ---
class DismissClickListener implements DialogInterface.OnClickListener {
	final HXPos owner;

	DismissClickListener(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
