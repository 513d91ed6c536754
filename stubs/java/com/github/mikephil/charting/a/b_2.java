/* Stand-in for MPAndroidChart (see components.ComponentBase): animation easing. */
package com.github.mikephil.charting.a;

public class b_2 {

	public enum b_3 {
		EaseInOutQuart
	}
}
