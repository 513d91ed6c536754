/* Stand-in for MPAndroidChart (see ComponentBase): what an axis holds. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
	public int gridColor, axisLineColor;
	public float axisLineWidth;
	public boolean drawGridLines = true, drawAxisLine = true;

	/** Grid colour. */
	public void a(int color) {
		gridColor = color;
	}

	/** Axis line width. */
	public void a(float width) {
		axisLineWidth = width;
	}

	/** Axis line colour. */
	public void b(int color) {
		axisLineColor = color;
	}

	/** Draw the axis line. */
	public void b(boolean draw) {
		drawAxisLine = draw;
	}
}
