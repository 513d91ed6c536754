/*
 * Handles clicks on the confirm dialog. A positive click restores the owner's saved parameter
 * snapshot and clears tracing. Every click then dismisses the progress dialog and sets
 * testRunning.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

// --- 应用通信参数确认回调 ---
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final HXPos owner;

	ConfirmDialogListener(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			HXPos.getInstance().restoreConfig(owner.snapshot);
			HXPos.tracing = false;
		}
		HXPos.getInstance().progressDialog.dismiss();
		HXPos.testRunning = true;
	}
}
