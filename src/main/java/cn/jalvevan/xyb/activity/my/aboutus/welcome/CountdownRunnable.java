package cn.jalvevan.xyb.activity.my.aboutus.welcome;

class CountdownRunnable implements Runnable {

	final WelcomeActivity activity;

	CountdownRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Each tick shows the count and then lowers it. Reaching 1 ends the loop, followed by
			// navigateNext.
			while (activity.counting) {
				Thread.sleep(1000);
				activity.handler.sendEmptyMessageDelayed(1, 0);
				activity.countdown--;
				if (activity.countdown == 1) {
					activity.counting = false;
				}
			}
		} catch (InterruptedException e) {
			// 已经跳转过，倒计时被中断时不再重复跳转
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Interrupts return earlier, so this runs only when the countdown finished by itself. The
		// main thread moves on.
		activity.handler.sendEmptyMessage(2);
	}
}
