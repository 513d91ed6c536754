/*
 * Stand-in for MPAndroidChart (not served by Maven Central): the chart parts only hold what the app
 * gives them; nothing is drawn. Members keep the names the app calls. Shared part of axes and legend.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
	public boolean enabled = true;
	public float textSize;
	public int textColor;

	/** Shows or hides the part. */
	public void e(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the part is shown. */
	public boolean t() {
		return enabled;
	}

	/** Text size. */
	public void e(float size) {
		textSize = size;
	}

	/** Text colour. */
	public void c(int color) {
		textColor = color;
	}
}
