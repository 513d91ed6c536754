/*
 * Runs once per second on the Timer thread for the change-phone screen, incrementing countdown and
 * posting 0 to refresh the label or 1 when it reaches 61.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import java.util.TimerTask;

class UpdateCountdownTask extends TimerTask {
	UpdateCountdownTask(UpdateMobilePhoneActivity activity) {
		super();
		this.activity = activity;
	}

	final UpdateMobilePhoneActivity activity;

	// 倒计时任务
	@Override
	public void run() {
		activity.countdown++;
		if (activity.countdown == 61) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
