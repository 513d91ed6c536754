/* Stand-in for MPAndroidChart (see components.ComponentBase): formats a y axis label. */
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.components.YAxis;

public interface k {
	String a(float value, YAxis axis);
}
