/* Stand-in for MPAndroidChart (see Chart): a radar chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

public class RadarChart extends Chart<RadarData> {
	public float webLineWidth, webLineWidthInner;
	public int webAlpha, webColor, webColorInner;
	private final YAxis yAxis = new YAxis();

	public RadarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebLineWidth(float width) {
		webLineWidth = width;
	}

	public void setWebLineWidthInner(float width) {
		webLineWidthInner = width;
	}

	public void setWebAlpha(int alpha) {
		webAlpha = alpha;
	}

	public void setWebColor(int color) {
		webColor = color;
	}

	public void setWebColorInner(int color) {
		webColorInner = color;
	}

	public YAxis getYAxis() {
		return yAxis;
	}

	/** Recomputes the chart from its data; nothing to compute here. */
	public void i() {
	}
}
