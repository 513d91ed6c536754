/*
 * Public entry points for starting a trade or a device search from an Activity. It also declares
 * the nested callback types used when a reader's KSN is not bound.
 */
package com.lannevex.landisdk.manager;

import android.app.Activity;
import android.app.Dialog;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;

public interface BTISdkManager {

	public static abstract interface Callback {
		public abstract void quit();

		public abstract void resume(Dialog dialog, String ksn);

		public abstract void show(Dialog dialog);
	}

	public static abstract interface KsnNotBoundListener {
		public abstract void onKsnNotBound(MPosDeviceInfo device, Callback callback, Activity context);
	}
	
	public abstract void startTrade(Activity context, String orderNo, String orderCode, boolean isTradeZero);

	/**
	 * The listener receives the device info, a Callback and the Activity, and decides through the
	 * Callback how the flow continues.
	 */
	public abstract void startTrade(Activity context, String orderNo, String orderCode, boolean isTradeZero, KsnNotBoundListener ksnNotBoundListener);

	public abstract void searchAndConnect(Activity context);

	public abstract void setDebug(boolean debug);

}
