/*
 * Posted after the animation when neither today's shakes nor added shakes remain; it shows the
 * empty dialog and turns the sensor back on.
 */
package cn.jalvevan.xyb.activity.discover.shake;

class ShakeResultRunnable implements Runnable {

    final ShakeAnimationListener parent;

    ShakeResultRunnable(ShakeAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.showEmptyDialog(true);
        parent.activity.shakeSensor.register();
    }

}
