/*
 * Timer task for the resend countdown. Each run, on the Timer's own thread, adds one to
 * elapsedSeconds and posts a tick (0) to the handler, or the finished message (1) when the count
 * reaches 61.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import java.util.TimerTask;

class RefreshCodeTask extends TimerTask {

	final UpdateEmailActivity activity; 
	RefreshCodeTask(UpdateEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//重发验证码倒计时，61秒后允许重发
		activity.elapsedSeconds ++;
		if (activity.elapsedSeconds == 61) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
