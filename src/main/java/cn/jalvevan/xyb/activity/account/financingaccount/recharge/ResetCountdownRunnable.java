/*
 * Restores the verification-code text to its enabled main-colour state once the countdown passes
 * its total, zeroes the counter so the next countdown starts over, and cancels the timer.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import cn.jalvevan.xyb.R;

class ResetCountdownRunnable implements Runnable {

	final CountdownTask task;

	ResetCountdownRunnable(CountdownTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.textView.setTextColor(task.activity.getResources().getColor(R.color.main_color));
		task.textView.setEnabled(true);
		task.textView.setText("重新获取验证码");
		task.activity.countdownRemaining = 0;
		task.activity.cancelTimer();
	}

}
