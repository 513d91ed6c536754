/*
 * Puts the countdown text in its waiting state: grey, disabled, and showing the seconds left.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import cn.jalvevan.xyb.R;

class ShowCountdownRunnable implements Runnable {
	
	final CountdownTask task;

	ShowCountdownRunnable(CountdownTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.textView.setTextColor(task.activity.getResources().getColor(R.color.light_grey_color));
		task.textView.setEnabled(false);
		// countdownTotal 60 and countdownRemaining 1 show "59秒"; at 60 it shows "0秒".
		task.textView.setText((task.activity.countdownTotal - task.activity.countdownRemaining) + "秒");
	}

}
