package com.lannevex.landisdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.DecimalFormat;

/**
 * Helpers of the Bluetooth reader SDK: the main thread and amounts in fen shown as yuan.
 */
public class Utils {
	private static Context context;
	private static final Handler UI = new Handler(Looper.getMainLooper());

	public static void init(Context c) {
		context = c == null ? null : c.getApplicationContext();
	}

	public static void runOnUI(Runnable r) {
		UI.post(r);
	}

	public static String amountLong2StrComma(long fen) {
		return new DecimalFormat("#,##0.00").format(fen / 100.0);
	}
}
