/*
 * Closes the pos when one exists, then calls driver.rejectPending() in either case.
 */
package me.galterix.framework.device.audio;

class StopRunnable implements Runnable {
	final HXPosDriver driver;

	StopRunnable(HXPosDriver driver){
		this.driver = driver;
	}

	@Override
	public void run() {
		if(driver.pos != null)
			driver.pos.close();
		driver.rejectPending();
	}

}
