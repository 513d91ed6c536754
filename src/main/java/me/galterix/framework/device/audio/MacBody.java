/*
 * Sends MAC data to the device as a control packet and lets only one request run at a time. A
 * resolver already held in driver.macResolver, or a negative send result, rejects the new request;
 * otherwise the resolver is held there.
 */
package me.galterix.framework.device.audio;

import com.syberex.sdk.HXPos;

import me.galterix.promise.core.Promise;

class MacBody implements Promise.PromiseBody{
	final HXPosDriver driver;
	final byte[] data;
	MacBody(HXPosDriver driver, byte[] data){
		this.driver = driver;
		this.data = data;
	}
	@Override
	public void run(Promise.PromiseResolver resolver) {
		if(driver.macResolver != null)
			resolver.reject(new IllegalStateException("命令发送失败"));
		else {
			if (driver.pos.sendPacket(HXPos.makeControlByte(0, 0, 2), data) < 0) {
				resolver.reject(new IllegalStateException("命令发送失败"));
			} else
				driver.macResolver = resolver;
		}
	}

}
