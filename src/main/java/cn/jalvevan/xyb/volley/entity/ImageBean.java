/*
 * Pairs an Android Drawable with an image path. Both start null and are set independently, so
 * either can be present without the other.
 */
package cn.jalvevan.xyb.volley.entity;

import android.graphics.drawable.Drawable;

/**
 * 反馈图片
 */
public class ImageBean {
	private Drawable drawable;
	private String image_path;

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
}
