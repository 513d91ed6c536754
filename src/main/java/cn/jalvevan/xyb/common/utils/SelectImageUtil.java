package cn.jalvevan.xyb.common.utils;

import android.graphics.Bitmap;

/**
 * 选择图片: holds the picture last chosen for an upload, so the screen that showed it can free it.
 */
public class SelectImageUtil {

	public static Bitmap selectBitmap;
}
