/*
 * Timer tick for the phone-code screen: increments the shared countdown and posts message 0 to
 * refresh the label, or 1 once it reaches 61.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import java.util.TimerTask;

//倒计时任务
class CountdownTask extends TimerTask {
	CountdownTask(PhoneCodeActivity activity) {
		super();
		this.activity = activity;
	}

	final PhoneCodeActivity activity;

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
