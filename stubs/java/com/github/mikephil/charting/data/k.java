/* Stand-in for MPAndroidChart (see components.ComponentBase): a set of entries and how it shows. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.e.i;

import java.util.List;

public class k {
	public final List<Entry> entries;
	public final String label;
	public i valueFormatter;
	public boolean drawValues = true, highlight = true;
	public int color;

	public k(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public void a(i formatter) {
		valueFormatter = formatter;
	}

	/** Draw the values. */
	public void a(boolean draw) {
		drawValues = draw;
	}

	/** Whether the values are drawn. */
	public boolean w() {
		return drawValues;
	}

	/** Highlight touched values. */
	public void c(boolean enabled) {
		highlight = enabled;
	}

	/** Line or fill colour. */
	public void c(int color) {
		this.color = color;
	}
}
