/*
 * Deletes one digit and reposts itself every 50 ms while the view stays pressed. Example: held for
 * one second, the initial press deletes one digit, and runs at 500, 550 up to 1000 ms delete
 * eleven more.
 */
package me.galterix.device.sdk.utils;

import android.view.View;

class RepeatDeleteTask implements Runnable {

    final PinTouchListener touchListener;
    final View view;

    RepeatDeleteTask(PinTouchListener touchListener, View view) {
        this.touchListener = touchListener;
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isPressed()) {
            touchListener.pinPad.deleteDigit();
            view.postDelayed(this, 50);
        }
    }

}
