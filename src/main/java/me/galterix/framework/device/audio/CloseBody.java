/*
 * Ends a driver session in one run. It detaches the event listener, stops the pos, nulls the pos,
 * config, listeners and the listed resolver and card fields, clears icInitActive and the static
 * HXPos.startRecordFailListener, then resolves empty.
 */
package me.galterix.framework.device.audio;

import com.syberex.sdk.HXPos;
import com.syberex.sdk.listener.PosEvent;

import me.galterix.promise.core.Promise;

class CloseBody implements Promise.PromiseBody{
	final HXPosDriver driver;
	CloseBody(HXPosDriver driver){
		this.driver = driver;
	}
	@Override
	public void run(Promise.PromiseResolver resolver) {
		driver.pos.setEventListener((PosEvent) null);
    	driver.pos.stop();
    	// The two calls above read driver.pos before it is nulled here, so running this body again
    	// on a closed driver throws NullPointerException at the listener call.
    	driver.pos = null;
    	driver.config = null;
    	driver.driverListener = null;
    	driver.posEventHandler = null;
    	
    	driver.workKeyResolver = null;
    	
    	driver.plugStateListener = null;

    	driver.deviceInfoResolver = null;
    	driver.swipeResolver = null;
    	driver.cardInfo = null;
    	driver.onlineProcessResolver = null;
    	
    	driver.icInitActive = false;
    	HXPos.startRecordFailListener = null;
    	
    	
    	resolver.resolveEmpty();
	}
	
}
