/*
 * Handles press and release on PinPad's delete area. A press deletes one digit at once and
 * schedules repeated deletes after 500 ms, and the release cancels them.
 */
package me.galterix.device.sdk.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class PinTouchListener implements View.OnTouchListener {

    final PinPad pinPad;

    PinTouchListener(PinPad pinPad) {
        this.pinPad = pinPad;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            pinPad.deleteDigit();

            // Kept on PinPad so that the later ACTION_UP, which arrives in a separate call, can
            // remove it.
            pinPad.repeatTask = new RepeatDeleteTask(this, v);
            v.postDelayed(pinPad.repeatTask, 500);

        } else if (action == MotionEvent.ACTION_UP) {

            if (pinPad.repeatTask != null) {
                v.removeCallbacks(pinPad.repeatTask);
            }
            pinPad.repeatTask = null;

        }

        // Returning false lets the view's own touch handling run, and that handling sets the
        // pressed state RepeatDeleteTask checks to keep repeating.
        return false;
    }

}
