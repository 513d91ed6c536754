/* Stand-in for MPAndroidChart (see ComponentBase): the y axis. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.e.k;

public class YAxis extends AxisBase {
	public int labelCount;
	public boolean forceLabels, drawLabels = true, drawZeroLine;
	public float axisMaximum = Float.NaN, axisMinimum = Float.NaN;
	public float[] gridDash;
	public k valueFormatter;

	/** Number of labels, forced or not. */
	public void a(int count, boolean force) {
		labelCount = count;
		forceLabels = force;
	}

	public void g(float max) {
		axisMaximum = max;
	}

	public void f(float min) {
		axisMinimum = min;
	}

	/** Draw the grid lines. */
	public void i(boolean draw) {
		drawGridLines = draw;
	}

	/** Hide the labels. */
	public void h() {
		drawLabels = false;
	}

	public void a(k formatter) {
		valueFormatter = formatter;
	}

	/** Grid line as a dash: line length, space length, phase. */
	public void a(float line, float space, float phase) {
		gridDash = new float[] { line, space, phase };
	}

	/** Draw the zero line. */
	public void d(boolean draw) {
		drawZeroLine = draw;
	}
}
