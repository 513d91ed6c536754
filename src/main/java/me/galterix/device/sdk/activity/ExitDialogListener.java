/*
 * Positive button of SignatureActivity's exit prompt; a click ends that activity through
 * exitCancelled with a cancelled result.
 */
package me.galterix.device.sdk.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final SignatureActivity activity;

	ExitDialogListener(SignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.exitCancelled();
	}
}
