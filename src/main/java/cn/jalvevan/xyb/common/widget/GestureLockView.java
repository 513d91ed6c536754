/*
 * Lays out nine points in a square 3 by 3 grid and selects each point the finger enters during one
 * touch. It joins the selected points with a path and draws a line from the last one to the
 * finger. On lift, the selected indexes become a digit string that is compared with key and passed
 * to the listener. Touches are then ignored, and a GestureResetTask is scheduled on the Timer
 * after RESET_DELAY.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 九宫格手势锁. 手指依次划过的点(序号0-8)连成手势, 抬起时把序号拼成的串作为手势key交给
 * OnGestureFinishListener, 并告知它是否与setKey设置的key相同. 之后视图短暂保持手势,
 * 再由GestureResetTask清除并重新允许触摸.
 */
public class GestureLockView extends View {

	/** 手势保持显示的时间(毫秒) */
	private static final long RESET_DELAY = 500;

	LockPoint[] points = new LockPoint[9];
	List<LockPoint> selectedPoints = new ArrayList<LockPoint>();
	Path linePath = new Path();
	float moveX, moveY;
	boolean touchEnabled = true;

	private String key;
	private OnGestureFinishListener onGestureFinishListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	/**
	 * A daemon Timer, so its tasks run on a background thread, not the UI thread.
	 */
	private final Timer timer = new Timer(true);

	public GestureLockView(Context context) {
		this(context, null);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 9; i++) {
			points[i] = new LockPoint(i);
		}
		paint.setStrokeWidth(4);
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		this.onGestureFinishListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each point sits at the centre of a square cell one third of the smaller side wide. For a
		// 900 by 1200 view the cell is 300, the grid starts 150 from the top, the radius is 75 and
		// point 4 lands at (450, 600).
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		radius = cell / 4;
		for (int i = 0; i < 9; i++) {
			points[i].x = left + cell * (i % 3) + cell / 2;
			points[i].y = top + cell * (i / 3) + cell / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0x2a, 0x8c, 0xe8));
		canvas.drawPath(linePath, paint);
		// After a lift touchEnabled is false, so the trailing line to the finger disappears while
		// the joined path stays drawn.
		if (touchEnabled && !selectedPoints.isEmpty()) {
			LockPoint last = selectedPoints.get(selectedPoints.size() - 1);
			canvas.drawLine(last.x, last.y, moveX, moveY, paint);
		}
		for (LockPoint p : points) {
			paint.setStyle(p.selected ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(p.selected ? Color.rgb(0x2a, 0x8c, 0xe8) : Color.GRAY);
			canvas.drawCircle(p.x, p.y, radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return true;
		}
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			LockPoint p = pointAt(moveX, moveY);
			// Already selected points are skipped, so each index appears at most once in the
			// gesture.
			if (p != null && !p.selected) {
				p.setSelected(true);
				if (selectedPoints.isEmpty()) {
					linePath.moveTo(p.x, p.y);
				} else {
					linePath.lineTo(p.x, p.y);
				}
				selectedPoints.add(p);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A lift with no point selected reports nothing and leaves touch enabled.
			if (!selectedPoints.isEmpty()) {
				touchEnabled = false;
				StringBuilder gesture = new StringBuilder();
				for (LockPoint selected : selectedPoints) {
					gesture.append(selected.index);
				}
				String drawn = gesture.toString();
				if (onGestureFinishListener != null) {
					// A null key never matches. Selecting points 0, 4 and 8 in that order yields
					// "048".
					onGestureFinishListener.onGestureFinish(drawn.equals(key), drawn);
				}
				timer.schedule(new GestureResetTask(this), RESET_DELAY);
			}
			break;
		}
		invalidate();
		return true;
	}

	private LockPoint pointAt(float x, float y) {
		for (LockPoint p : points) {
			if ((x - p.x) * (x - p.x) + (y - p.y) * (y - p.y) <= radius * radius) {
				return p;
			}
		}
		return null;
	}

	/** 九宫格中的一个点 */
	static class LockPoint {
		final int index;
		float x, y;
		boolean selected;

		LockPoint(int index) {
			this.index = index;
		}

		void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	/** 手势完成: result为手势与key是否相同, key为本次画出的手势 */
	public interface OnGestureFinishListener {
		void onGestureFinish(boolean result, String key);
	}
}
