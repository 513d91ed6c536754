/*
 * Posted to the main looper by cancelSwipe; sends the device end command only while a swipe is
 * still pending.
 */
package me.galterix.framework.device.audio;

class CancelSwipeTask implements Runnable {

    final HXPosDriver driver;

    CancelSwipeTask(HXPosDriver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        if (driver.swipeResolver != null) {
            driver.pos.sendEndCommand();
        }
    }
}
