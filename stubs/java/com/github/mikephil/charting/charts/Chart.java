/* Stand-in for MPAndroidChart (see components.ComponentBase): a chart view that holds its settings and data and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

public abstract class Chart<D> extends View {
	public String description, noDataText, noDataTextDescription;
	public boolean touchEnabled = true;
	protected D data;
	private final XAxis xAxis = new XAxis();
	private final Legend legend = new Legend();

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * Only stores the data; the library's chart also works out its value range and redraws here.
	 */
	public void setData(D data) {
		this.data = data;
	}

	public D getData() {
		return data;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public Legend getLegend() {
		return legend;
	}
}
