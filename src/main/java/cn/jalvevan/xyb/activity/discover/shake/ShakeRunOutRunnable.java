/*
 * Posted after the animation when today's shakes are used up but addNum is still positive. It
 * shows the run-out message and re-registers the sensor so that shakes are detected again.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import cn.jalvevan.xyb.R;

class ShakeRunOutRunnable implements Runnable {
    final ShakeAnimationListener parent;

    ShakeRunOutRunnable(ShakeAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.showMessageDialog(parent.activity.getString(R.string.shake_count_run_out));
        parent.activity.shakeSensor.register();
    }
}
