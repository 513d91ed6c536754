/* Stand-in for MPAndroidChart (see components.ComponentBase): the data of a radar chart. */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData {
	public final List<String> xValues;
	public final List<RadarDataSet> dataSets;
	public float valueTextSize;
	public boolean drawValues = true;

	public RadarData(List<String> xValues, List<RadarDataSet> dataSets) {
		this.xValues = xValues;
		this.dataSets = dataSets;
	}

	public void b(float size) {
		valueTextSize = size;
	}

	public void a(boolean draw) {
		drawValues = draw;
	}
}
