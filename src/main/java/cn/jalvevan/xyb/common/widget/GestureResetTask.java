/*
 * Timer task that resets a GestureLockView by clearing the move position, the first nine point
 * selections, the selected list and the path, then re-enabling touch.
 */
package cn.jalvevan.xyb.common.widget;

import java.util.TimerTask;

/**
 * 重置手势锁视图的状态并重新允许触摸.
 * 
 */
class GestureResetTask extends TimerTask {

	final GestureLockView	view;

	GestureResetTask(GestureLockView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.moveX = 0;
		view.moveY = 0;
		for (int i = 0; i < 9; i++) {
			view.points[i].setSelected(false);
		}
		view.selectedPoints.clear();
		view.linePath.reset();
		view.touchEnabled = true;
		// postInvalidate is used because a TimerTask runs on the timer thread, not the UI thread.
		view.postInvalidate();
	}
}
