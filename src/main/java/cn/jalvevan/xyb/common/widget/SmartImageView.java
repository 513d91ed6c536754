/*
 * An ImageView that keeps a fixed width-to-height ratio, 1.23 by default, by turning the
 * unconstrained side into an exact size before the normal ImageView measurement runs.
 */
package cn.jalvevan.xyb.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class SmartImageView extends ImageView {
	private float ratio = 1.23f;

	public SmartImageView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int realWidth = widthSize - getPaddingLeft() - getPaddingRight();
		int realHeight = heightSize - getPaddingTop() - getPaddingBottom();

		// Only one side may be EXACTLY. The ratio applies to the area inside the padding, and the
		// padding is added back. Example: an exact width of 246 with no padding gives a height of
		// (int)(246 / 1.23 + 0.5) = 200.
		if (widthMode == MeasureSpec.EXACTLY
				&& heightMode != MeasureSpec.EXACTLY) {
			// A ratio of zero leaves the spec unchanged, which avoids dividing by zero.
			if (ratio != 0.0f) {
				int resHeightSize = (int) (realWidth / ratio + 0.5f);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(resHeightSize
						+ getPaddingTop() + getPaddingBottom(),
						MeasureSpec.EXACTLY);

			}
		} else if (widthMode != MeasureSpec.EXACTLY
				&& heightMode == MeasureSpec.EXACTLY) {
			if (ratio != 0.0f) {
				int resWidthSize = (int) (realHeight * ratio + 0.5f);
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(resWidthSize
						+ getPaddingLeft() + getPaddingRight(),
						MeasureSpec.EXACTLY);
			}

		}

		// When both sides or neither side is EXACTLY, the original specs pass through untouched.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Takes effect at the next measure pass; this setter does not request a new layout itself.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
