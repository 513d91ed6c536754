/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: follows the headset jack. Plugged in, the reader counts as attached and recording
 * starts (EarphonePlugThread reports it ready); pulled out, recording stops and it is reported gone.
 */
package com.syberex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetReceiver extends BroadcastReceiver {
	public static boolean registered = false;
	public static long lastPlugTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		HXPos pos = HXPos.getInstance();
		if (pos == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			return;
		}
		boolean plugged = intent.getIntExtra("state", 0) == 1;
		HXPos.log("headset " + (plugged ? "plugged" : "unplugged"));
		if (plugged) {
			pos.deviceAttached = true;
			new EarphonePlugThread(this).start();
		} else if (pos.deviceAttached) {
			pos.deviceAttached = false;
			pos.close();
			HXPos.handler.sendEmptyMessage(21);
		}
	}
}
