/*
 * Starts a card read that reports failures to ReadNoFailCallback. A negative return rejects at
 * once; otherwise the resolver waits in driver.deviceInfoResolver.
 */
package me.galterix.framework.device.audio;

import me.galterix.promise.core.Promise;

class DeviceInfoBody implements Promise.PromiseBody{
	final HXPosDriver driver;
	DeviceInfoBody(HXPosDriver driver){
		this.driver = driver;
	}

	@Override
	public void run(Promise.PromiseResolver resolver) {
		if(driver.pos.readCard(new ReadNoFailCallback(this, resolver)) < 0){
			resolver.reject(new IllegalStateException("命令发送失败"));
		} else
			driver.deviceInfoResolver = resolver;
	}

}
