/*
 * Loads the two shake sounds from assets into ShakeActivity's SoundPool off the main thread. Their
 * ids are stored under keys 0 and 1, which ShakeAnimationListener plays at the start and end of
 * the animation.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

class SoundLoadThread extends Thread {

    final ShakeActivity activity;

    SoundLoadThread(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An IOException on the first file skips both loads, leaving keys 0 and 1 unset.
        try {
            AssetFileDescriptor fdd = activity.getAssets().openFd("shake_sound_male.mp3");
            activity.soundMap.put(0, activity.soundPool.load(fdd, 1));
            fdd.close();
            AssetFileDescriptor fdd2 = activity.getAssets().openFd("shake_match.mp3");
            activity.soundMap.put(1, activity.soundPool.load(fdd2, 1));
            fdd2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
