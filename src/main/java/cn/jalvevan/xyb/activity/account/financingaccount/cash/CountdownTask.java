package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import java.util.TimerTask;

/** Counts seconds on the Timer's thread and posts each tick to the screen's handler. */
class CountdownTask extends TimerTask {
	final CashSetPwdActivity activity;

	CountdownTask(CashSetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown++;
		activity.handler.sendEmptyMessage(activity.countdown == 61 ? 1 : 0);
	}
}
