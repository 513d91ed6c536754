/*
 * Sends the IC parameter at one flat index, which counts the AID list first and then the RID list.
 * On resolve it calls driver.sendICArg with the matching list, local index and type, and passes
 * the current icInitActive flag as the update switch.
 */
package me.galterix.framework.device.audio;

import me.galterix.promise.core.Promise;
import me.galterix.promise.core.PromiseHandlerAdapter;

class IcUpdateHandler extends PromiseHandlerAdapter {
	final HXPosDriver driver;
	final String[] aids;
	final int index;
	final String[] rids;
	IcUpdateHandler(HXPosDriver driver, String[] aids, int index, String[] rids){
		super();
		this.driver = driver;
		this.aids = aids;
		this.index = index;
		this.rids = rids;
	}

	public Promise sendNext(Void v){
		// AIDs first (type 1), then RIDs (type 0)
		if(aids != null && index < aids.length){
			return driver.sendICArg(aids, index, 1, driver.icInitActive);
		} else {
			// The RID position is the flat index minus the AID count. With 3 AIDs, index 4 gives
			// rid_index 1. With a null AID list the index is used as is.
			int rid_index = index - (aids == null ? 0 : aids.length);
			return driver.sendICArg(rids, rid_index, 0, driver.icInitActive);
		}
	}
	
	@Override
	public Object resolve(Object value) {
		return sendNext((Void) value);
	}
	
}
