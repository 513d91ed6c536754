package cn.jalvevan.xyb.activity.my.aboutus.welcome;

import android.text.TextUtils;

import cn.jalvevan.xyb.common.utils.ActivityTools;

class LaunchRunnable implements Runnable {

	final WelcomeActivity activity;

	LaunchRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// One-second pause off the main thread before choosing the path.
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no cached icon and no mobile connection, skip the request and countdown and move on
		// at once, on the main thread.
		if (TextUtils.isEmpty(activity.prefs.get("welcome_img", ""))
				&& !ActivityTools.isMobileConnected(activity)) {
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.requestLaunchIcon();
			activity.startCountdown();
		}
	}
}
