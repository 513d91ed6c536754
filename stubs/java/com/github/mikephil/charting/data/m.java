/* Stand-in for MPAndroidChart (see components.ComponentBase): the data of a line chart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class m {
	public final List<String> xValues;
	private final ArrayList<n> dataSets;

	public m(List<String> xValues, List<n> dataSets) {
		this.xValues = xValues;
		this.dataSets = new ArrayList<n>(dataSets);
	}

	public ArrayList<n> o() {
		return dataSets;
	}
}
