/*
 * Drives the phone-login resend countdown from a timer thread. Each run adds one to
 * PhoneLoginActivity.elapsedSeconds and posts what 0 to countdownHandler, or what 1 on the 61st
 * run.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import java.util.TimerTask;

class PhoneLoginCountdownTask extends TimerTask {
    final PhoneLoginActivity activity;

    PhoneLoginCountdownTask(PhoneLoginActivity phoneLoginActivity) {
        activity = phoneLoginActivity;
    }

    @Override
    public void run() {
        activity.elapsedSeconds++;
        // At 61 ticks the countdown is over; otherwise refresh the remaining time
        if (activity.elapsedSeconds == 61) {
            // The task only posts messages; the handler makes the view changes.
            activity.countdownHandler.sendEmptyMessage(1);
            return;
        }
        activity.countdownHandler.sendEmptyMessage(0);
    }
}
