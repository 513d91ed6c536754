/*
 * Sends a command with its parameter bytes to the device, one request at a time. A resolver
 * already held in driver.pbocResolver, or a negative result from sendCommandWithParams, rejects
 * with IllegalStateException; otherwise the resolver waits in pbocResolver.
 */
package me.galterix.framework.device.audio;

import me.galterix.promise.core.Promise;

class PbocBody implements Promise.PromiseBody{

	final HXPosDriver driver;
	final byte[] command;
	final byte[] params;
	PbocBody(HXPosDriver driver, byte[] command, byte[] params){
		this.driver = driver;
		this.command = command;
		this.params = params;

	}

	@Override
	public void run(Promise.PromiseResolver resolver) {
		if(driver.pbocResolver != null)
			resolver.reject(new IllegalStateException("命令发送失败"));
		else {
			if (driver.pos.sendCommandWithParams(command, params) < 0) {
				resolver.reject(new IllegalStateException("命令发送失败"));
			} else
				driver.pbocResolver = resolver;
		}

	}
	
}
