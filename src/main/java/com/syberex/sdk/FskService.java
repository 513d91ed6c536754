/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its caller (HXPos.startRecording mode 3): runs the audio link from a service.
 */
package com.syberex.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FskService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (HXPos.getInstance() != null) {
			HXPos.getInstance().startRecording(0);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
