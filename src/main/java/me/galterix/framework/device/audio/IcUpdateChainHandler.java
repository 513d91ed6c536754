package me.galterix.framework.device.audio;

import me.galterix.promise.core.Promise;
import me.galterix.promise.core.ChainHandler;

class IcUpdateChainHandler implements ChainHandler{

	final HXPosDriver driver;
	IcUpdateChainHandler(HXPosDriver driver){
		this.driver = driver;
	}

	public Void handleError(Exception e) {
		// The send-failure message means a duplicate request and leaves icInitActive set for the
		// run in progress (IcInitBody clears it before it fails a send of its own); any other
		// error ends the run. Both paths pass the error on.
		if(e instanceof IllegalStateException
				&& e.getMessage().equals("命令发送失败")){
			HXPosDriver.logger.w("命令重复");
		} else {
			driver.icInitActive = false;
			HXPosDriver.logger.d("updating IC args finished with success=false");
		}
		Promise.propagateError(e);
		return null;
	}

	public Void handleSuccess(Void v) {
		HXPosDriver.logger.d("updating IC args finished with success=true");
		driver.icInitActive = false;
		return null;
    }

	@Override
	public Object reject(Exception e) {
		return handleError(e);
	}

	@Override
	public Object resolve(Object value) {
		return handleSuccess((Void) value);
	}
	
}
