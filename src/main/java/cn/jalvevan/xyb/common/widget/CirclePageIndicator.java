/*
 * Draws a row of dots centred in the view, one for each page of the attached ViewPager's adapter.
 * The dot at currentItem is filled white and the others are outlined in light grey. Nothing is
 * drawn until a ViewPager with an adapter is set. The current item is not read from the pager, so
 * each page change must be passed in through setCurrentItem.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of its ViewPager, the current page's dot filled. strokeWidth is the distance
 * between dot centres.
 */
public class CirclePageIndicator extends View {

	private ViewPager viewPager;
	private int currentItem;
	private float strokeWidth = 20;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		super(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		invalidate();
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		float radius = strokeWidth / 4;
		// Centres the row. For width 200, strokeWidth 20 and 5 pages the span is 80, so the
		// centres fall at 60, 80, 100, 120 and 140, each dot with radius 5.
		float left = (getWidth() - strokeWidth * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == currentItem ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(i == currentItem ? Color.WHITE : Color.LTGRAY);
			canvas.drawCircle(left + i * strokeWidth, getHeight() / 2f, radius, paint);
		}
	}
}
