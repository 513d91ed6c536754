/*
 * Logs a left or right fling when the horizontal travel between the two events exceeds
 * flingDistance (180) and the X speed exceeds flingVelocity (0, so any motion); it always returns
 * false, so it only logs.
 */
package cn.jalvevan.xyb.activity.my.aboutus.welcome;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.jalvevan.xyb.common.utils.LogUtil;

class IntroduceGestureListener extends GestureDetector.SimpleOnGestureListener {

	final IntroduceActivity activity;

	IntroduceGestureListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if ((e1.getX() - e2.getX()) > activity.flingDistance
				&& Math.abs(velocityX) > activity.flingVelocity) {

			LogUtil.info("zzx", "向左手势");

		} else if ((e2.getX() - e1.getX()) > activity.flingDistance
				&& Math.abs(velocityX) > activity.flingVelocity) {

			LogUtil.info("zzx", "向右手势");

		}

		return false;
	}
}
