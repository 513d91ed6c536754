/*
 * Applies the resend-code countdown and SMS-filled codes to UpdateEmailActivity's views. It runs
 * on the thread that created it, which for the activity's handler field is the main thread, so the
 * Timer and the SMS receiver never touch views directly.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jalvevan.xyb.R;

class CountDownHandler extends Handler {

	final UpdateEmailActivity activity; 
	CountDownHandler(UpdateEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) { 
		switch (msg.what) {
		// Tick: shows 61 minus elapsedSeconds. For example, elapsedSeconds 1 shows 60 and 60 shows
		// 1.
		case 0:
			activity.sendCodeText.setText(activity.getString(R.string.re_send_code)
					+ (61 - activity.elapsedSeconds) + ")");
			activity.sendCodeText.setTextColor(activity.getResources().getColor(
					R.color.auxiliary_grey_color));
			break;
		// Sent when elapsedSeconds reaches 61: re-enables resend, restores the prompt text and
		// colour, and stops the timer.
		case 1:
			activity.resendLayout.setEnabled(true);
			activity.sendCodeText.setText(R.string.user_txt10);
			activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.main_color));
			activity.stopCountDown();
			break;
		case 2:
			Bundle codeBundle = msg.getData();
			String code = codeBundle.getString("messagecode");
			activity.codeLayout.setText(code);
			break;
		}
	}
}
