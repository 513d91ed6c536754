/*
 * Draws a full grey ring, then a red arc over it whose length comes from setSweepAngle, then text2
 * followed by a percent sign in the centre. Both setters request a redraw, and every size in
 * onDraw scales from the view's smaller side.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 投标进度圆环：setSweepAngle 度的弧，中间显示 setText2 的百分比
 */
public class CircleBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float sweepAngle;
	private String text2 = "";

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSweepAngle(float sweepAngle) {
		this.sweepAngle = sweepAngle;
		invalidate();
	}

	public void setText2(String text2) {
		this.text2 = text2;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stroke is one twelfth of the smaller side. For a 240 by 240 view it is 20, so the ring
		// is inset 20 on each side, the text is 40 high and its baseline sits 10 below the centre.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(0xFFE5E5E5);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFFE8453C);
		// The arc starts at -90 degrees, the top of the ring, and sweeps clockwise, so 360 closes
		// the ring.
		canvas.drawArc(oval, -90, sweepAngle, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF333333);
		paint.setTextSize(stroke * 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text2 + "%", getWidth() / 2f, getHeight() / 2f + stroke / 2, paint);
	}
}
