/*
 * Periodic send step. It does nothing while busy. After a completed send it clears the flag and
 * reschedules itself in 4 s; otherwise it resends the stored command.
 */
package com.syberex.sdk;

// --- 周期发送命令 ---
class PollTask implements Runnable {
	final HXPos owner;

	PollTask(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void run() {
		if(!HXPos.busy){
			if (HXPos.sendDone) {
				HXPos.sendDone = false;
				owner.mainHandler.postDelayed(this, 4000);
			} else {
				owner.sendCommandWithParams(owner.sendBuffer, owner.sendParams);
			}
		}
	}
}
