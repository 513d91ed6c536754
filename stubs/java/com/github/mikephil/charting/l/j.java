/* Stand-in for MPAndroidChart (see components.ComponentBase): the chart's drawing area; holds nothing here. */
package com.github.mikephil.charting.l;

public class j {
}
