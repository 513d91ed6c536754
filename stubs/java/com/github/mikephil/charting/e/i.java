/* Stand-in for MPAndroidChart (see components.ComponentBase): formats a value shown at a point. */
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.l.j;

public interface i {
	String a(float value, Entry entry, int dataSetIndex, j viewPortHandler);
}
