/* Stand-in for MPAndroidChart (see components.ComponentBase): the data set of a radar chart. */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends k {
	public int fillColor;
	public boolean drawFilled;
	public float lineWidth;

	public RadarDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	public void l(int color) {
		fillColor = color;
	}

	/** Fill the area. */
	public void g(boolean filled) {
		drawFilled = filled;
	}

	public void d(float width) {
		lineWidth = width;
	}
}
