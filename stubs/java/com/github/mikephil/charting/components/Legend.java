/* Stand-in for MPAndroidChart (see ComponentBase): the legend. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		PIECHART_CENTER
	}

	/** Shape of the legend's keys. */
	public enum b_2 {
		LINE
	}

	public LegendPosition position;
	public b_2 form;
	public float xEntrySpace, yEntrySpace;

	public void a(LegendPosition position) {
		this.position = position;
	}

	public void a(b_2 form) {
		this.form = form;
	}

	public void b(float space) {
		xEntrySpace = space;
	}

	public void f(float space) {
		yEntrySpace = space;
	}
}
