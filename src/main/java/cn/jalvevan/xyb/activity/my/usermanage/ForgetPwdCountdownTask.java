package cn.jalvevan.xyb.activity.my.usermanage;

import java.util.TimerTask;

class ForgetPwdCountdownTask extends TimerTask {
    final ForgetPwdActivity activity;

    ForgetPwdCountdownTask(ForgetPwdActivity forgetPwdActivity) {
        activity = forgetPwdActivity;
    }

    /**
     * Runs on the Timer's thread, so it only posts to the handler and never touches views itself.
     */
    @Override
    public void run() {
        activity.countdown++;
        // At 61 ticks the countdown is over; otherwise refresh the remaining time
        if (activity.countdown == 61) {
            activity.handler.sendEmptyMessage(1);
            return;
        }
        activity.handler.sendEmptyMessage(0);
    }
}
