/*
 * Drives the side effects of the shake animation on ShakeActivity. At the start it turns the
 * sensor off, vibrates and plays a sound. At the end it plays a second sound and then, based on
 * the remaining counts, shows a message, shows an empty-result dialog or requests a new shake.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.os.Handler;
import android.view.animation.Animation;

class ShakeAnimationListener implements Animation.AnimationListener {

    final ShakeActivity activity;

    ShakeAnimationListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.shakeSensor.unregister();
        // The pattern waits 500 ms, vibrates 200 ms, waits 500 ms and vibrates 200 ms; -1 means it
        // does not repeat.
        activity.vibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
        activity.soundPool.play(activity.soundMap.get(0), activity.streamVolume, activity.streamVolume, 0, 0, 1);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.vibrator.cancel();
        activity.shakeSensor.unregister();
        activity.soundPool.play(activity.soundMap.get(1), activity.streamVolume, activity.streamVolume, 0, 0, 1);
        // Only the two posted runnables register the sensor again; this class does not re-register
        // it on the requestShake branch.
        if(activity.todayRestNum <= 0 && activity.addNum > 0){
            new Handler().postDelayed(new ShakeRunOutRunnable(ShakeAnimationListener.this), 10);
        }else if(activity.todayRestNum <=0 && activity.addNum <= 0){
            new Handler().postDelayed(new ShakeResultRunnable(ShakeAnimationListener.this), 10);
        }else{
            activity.requestShake();
        }
    }
}
