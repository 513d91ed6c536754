package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度：灰色圆环上画出 setSweepAngle 度的弧，startProgress / refreshProgress 后显示
 */
public class NewCircleBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float sweepAngle;
	private float shownAngle;

	public NewCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setSweepAngle(double sweepAngle) {
		this.sweepAngle = (float) sweepAngle;
	}

	public float getShownAngle() {
		return shownAngle;
	}

	public void startProgress() {
		refreshProgress();
	}

	public void refreshProgress() {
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
		paint.setColor(0xFFE8453C);
		canvas.drawArc(oval, -90, shownAngle, false, paint);
	}
}
