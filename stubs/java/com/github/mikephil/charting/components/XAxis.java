/* Stand-in for MPAndroidChart (see ComponentBase): the x axis. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	/** Where the axis labels sit. */
	public enum a_2 {
		BOTTOM
	}

	public a_2 position;
	public int labelCount, labelSpace;

	public void a(a_2 position) {
		this.position = position;
	}

	/** Draw the grid lines. */
	public void a(boolean draw) {
		drawGridLines = draw;
	}

	/** Number of labels shown. */
	public void d(int count) {
		labelCount = count;
	}

	/** Labels skipped between two shown ones. */
	public void e(int space) {
		labelSpace = space;
	}
}
