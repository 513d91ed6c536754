/*
 * Draws a grey ring and, over it, an arc in the chosen colour that starts at the top and runs
 * clockwise. setSweepAngle and setColor only store values. The arc on screen changes only when
 * startAnim copies sweepAngle into shownAngle and requests a redraw, and that change is immediate
 * rather than gradual.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a grey circle with an arc of setSweepAngle degrees drawn by startAnim().
 */
public class ClaimsCircleBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int color = 0xFF3A8FEA;
	private float sweepAngle;
	private float shownAngle;

	public ClaimsCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set once here because onDraw never changes the paint style.
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setSweepAngle(float sweepAngle) {
		this.sweepAngle = sweepAngle;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void startAnim() {
		shownAngle = sweepAngle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(0xFFE5E5E5);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(color);
		canvas.drawArc(oval, -90, shownAngle, false, paint);
	}
}
