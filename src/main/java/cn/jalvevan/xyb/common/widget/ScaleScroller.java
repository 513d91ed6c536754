/*
 * Scroller that multiplies the duration of each five-argument startScroll call by a scale factor
 * that defaults to 1, so a 250 ms scroll with factor 2.0 lasts 500 ms.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 按比例缩放滚动时长的Scroller.
 * 
 */
public class ScaleScroller extends Scroller {
	private double	scaleFactor	= 1;

	public ScaleScroller(Context context) {
		super(context);
	}

	public ScaleScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScaleFactor(double f) {
		scaleFactor = f;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The int cast truncates, so 100 ms with factor 0.333 becomes 33 ms rather than 33.3 ms.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}
}
