/*
 * Dialog button handler that opens the system sound settings screen through the owner's context
 * and then cancels the dialog, leaving no further state behind.
 */
package com.syberex.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

// --- 跳转声音设置 ---
class SoundSettingsClickListener implements DialogInterface.OnClickListener {
	final HXPos owner;

	SoundSettingsClickListener(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent settingsIntent = new Intent(Settings.ACTION_SOUND_SETTINGS);
		owner.context.startActivity(settingsIntent);
		dialog.cancel();
	}
}
