package me.galterix.device.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Helpers of the card-reader SDK: the main thread, the screen, vibration, and amounts in fen
 * shown as yuan.
 */
public class Utils {
	/** The time format of the SDK's server (transTime, respTime). */
	public static final DateFormat DATETIME = new SimpleDateFormat("yyyyMMddHHmmss");
	private static Context context;
	private static final Handler UI = new Handler(Looper.getMainLooper());

	public static void init(Context c) {
		context = c == null ? null : c.getApplicationContext();
	}

	public static void runOnUI(Runnable r) {
		UI.post(r);
	}

	public static int[] getScreen(Context c) {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}

	public static String amountLong2Str(long fen) {
		return new DecimalFormat("0.00").format(fen / 100.0);
	}

	public static String amountLong2StrComma(long fen) {
		return new DecimalFormat("#,##0.00").format(fen / 100.0);
	}

	public static void vibrate(int ms) {
		if (context != null) {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				v.vibrate(ms);
			}
		}
	}
}
