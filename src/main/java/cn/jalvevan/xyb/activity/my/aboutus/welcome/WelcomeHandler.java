package cn.jalvevan.xyb.activity.my.aboutus.welcome;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on the main looper where the activity built it. Message 0 shows the skip control,
		// message 1 shows the count,
		// message 2 moves on to the next screen.
		if (msg.what == 0) {
			activity.skipLayout.setVisibility(View.VISIBLE);
		} else if (msg.what == 1) {
			activity.countdownText.setText(activity.countdown + "");
		} else if (msg.what == 2) {
			activity.navigateNext();
		}
	}

}
