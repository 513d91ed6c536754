/*
 * Timer task that counts the activity's countdownRemaining up by one per run and moves the text
 * updates to the UI thread, showing seconds left until countdownTotal is passed and then
 * resetting.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.widget.TextView;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final RechargeActivity activity;
	final TextView textView;
	
	CountdownTask(RechargeActivity activity, TextView textView) {
		super();
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void run() {
		activity.countdownRemaining++;
		// With countdownTotal 60, run 61 is the first to take the reset branch.
		if (activity.countdownRemaining <= activity.countdownTotal) {
			activity.runOnUiThread(new ShowCountdownRunnable(this));
		} else {
			activity.runOnUiThread(new ResetCountdownRunnable(this));
		}
	}

}
