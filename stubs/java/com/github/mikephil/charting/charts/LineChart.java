/* Stand-in for MPAndroidChart (see Chart): a line chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.a.b_2;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.m;

public class LineChart extends Chart<m> {
	public boolean drawGridBackground;
	public int gridBackgroundColor, animationMillis;
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawGridBackground(boolean draw) {
		drawGridBackground = draw;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	/** Animates the y values over the given time. */
	public void a(int millis, b_2.b_3 easing) {
		// Only records the time. The easing is ignored and nothing animates, unlike the library,
		// which runs the animation.
		animationMillis = millis;
	}
}
