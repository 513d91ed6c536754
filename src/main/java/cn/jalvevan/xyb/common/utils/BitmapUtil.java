package cn.jalvevan.xyb.common.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

	/** Frees a bitmap that is no longer shown. */
	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
