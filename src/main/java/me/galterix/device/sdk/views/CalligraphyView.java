package me.galterix.device.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The pad the cardholder signs on: strokes drawn with a finger over the order number, kept as a
 * bitmap; the listener hears whether anything is signed.
 */
public class CalligraphyView extends View {

	public interface SignatureStateListener {
		void onSignStateChanged(boolean isSigned);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private String orderNo = "";
	private boolean signed;
	private SignatureStateListener listener;

	public CalligraphyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		textPaint.setColor(Color.LTGRAY);
		textPaint.setTextSize(40);
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
		invalidate();
	}

	public void setSignatureStateListener(SignatureStateListener listener) {
		this.listener = listener;
	}

	public void clear() {
		path.reset();
		setSigned(false);
		invalidate();
	}

	public void release() {
		path.reset();
	}

	public Bitmap getSignatureBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		draw(canvas);
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawText(orderNo, 20, getHeight() / 2, textPaint);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			path.moveTo(event.getX(), event.getY());
		} else {
			path.lineTo(event.getX(), event.getY());
			setSigned(true);
		}
		invalidate();
		return true;
	}

	private void setSigned(boolean signed) {
		this.signed = signed;
		if (listener != null) {
			listener.onSignStateChanged(signed);
		}
	}
}
