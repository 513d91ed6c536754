/*
 * Converts dp to pixels, rounding to the nearest pixel.
 */
package cn.jalvevan.xyb.common.utils;

import android.content.Context;

public class DensityUtils {

	public static int dip2px(Context context, float dip) {
		// The added 0.5 rounds: 1.5dp at density 3 gives 4.5 + 0.5, which truncates to 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
