/* Stand-in for MPAndroidChart (see components.ComponentBase): the data set of a line chart. */
package com.github.mikephil.charting.data;

import java.util.List;

public class n extends k {
	public float lineWidth, circleSize;
	public int circleColor, circleHoleColor, lineWidthDp;

	public n(List<Entry> entries, String label) {
		super(entries, label);
	}

	public void d(float width) {
		lineWidth = width;
	}

	public void b(float size) {
		circleSize = size;
	}

	/** Colour of the points. */
	public void l(int color) {
		circleColor = color;
	}

	/** Colour of the points' centres. */
	public void b(int color) {
		circleHoleColor = color;
	}

	public void p(int width) {
		lineWidthDp = width;
	}
}
