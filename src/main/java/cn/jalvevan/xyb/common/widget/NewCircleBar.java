/*
 * Reuses ClaimsCircleBar with the arc colour set to red. The double overload casts to float, and
 * startProgress and refreshProgress both just call startAnim.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆弧进度：灰色圆环上画出 setSweepAngle 度的红色弧，startProgress / refreshProgress 后显示
 */
public class NewCircleBar extends ClaimsCircleBar {

	public NewCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColor(0xFFE8453C);
	}

	public void setSweepAngle(double sweepAngle) {
		setSweepAngle((float) sweepAngle);
	}

	public void startProgress() {
		startAnim();
	}

	public void refreshProgress() {
		startAnim();
	}
}
