/*
 * Guards the start of an IC parameter update. If driver.icInitActive is already set, it rejects
 * with the send-failure IllegalStateException, which IcUpdateChainHandler logs as a duplicate
 * without clearing the flag. Otherwise it sets the flag and resolves empty.
 */
package me.galterix.framework.device.audio;

import me.galterix.promise.core.Promise;

class ActivateIcInit implements Promise.PromiseBody{
	final HXPosDriver driver;
	ActivateIcInit(HXPosDriver driver){
		this.driver = driver;
	}

	@Override
	public void run(Promise.PromiseResolver resolver) {
		if(driver.icInitActive)
			resolver.reject(new IllegalStateException("命令发送失败"));
		else {
			driver.icInitActive = true;
			resolver.resolveEmpty();
		}
	}
	
}
