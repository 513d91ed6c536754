/*
 * Dialog button handler that opens the owner's audio test and then cancels the dialog.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

// --- 重置按钮点击 ---
class ResetClickListener implements DialogInterface.OnClickListener {
	final HXPos owner;

	ResetClickListener(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showAudioTest();
		dialog.cancel();
	}
}
