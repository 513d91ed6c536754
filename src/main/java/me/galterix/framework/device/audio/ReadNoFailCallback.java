/*
 * Handles the read-failure callback for a DeviceInfoBody request by rejecting that request's
 * promise with a DriverException that carries the device message and code 3.
 */
package me.galterix.framework.device.audio;

import com.syberex.sdk.listener.OnReadNoFail;

import me.galterix.promise.core.Promise;
import me.galterix.framework.device.exception.DriverException;

class ReadNoFailCallback implements OnReadNoFail {
	final DeviceInfoBody owner;
	final Promise.PromiseResolver resolver;
	ReadNoFailCallback(DeviceInfoBody owner, Promise.PromiseResolver resolver){
		this.owner = owner;
		this.resolver = resolver;
	}

	@Override
	public void onReadFail(String msg) {
		HXPosDriver.logger.logMethod();
		resolver.reject(new DriverException(msg,
				3));
		// The slot is cleared only while it still holds this callback's resolver, so a newer
		// request held there is kept.
		if(owner.driver.deviceInfoResolver == resolver)
			owner.driver.deviceInfoResolver = null;
	}


}
