package me.galterix.framework.device.audio;

import com.syberex.sdk.Util;

import me.galterix.promise.core.Promise;
import me.galterix.framework.device.exception.DriverException;

class IcInitBody implements Promise.PromiseBody{
	final boolean update;
	final HXPosDriver driver;
	final int type;
	final int index;
	final String[] ids;
	IcInitBody(HXPosDriver driver,boolean update, int type, int index, String[] ids){
		this.update = update;
		this.driver = driver;
		this.type = type;
		this.index = index;
		this.ids = ids;
	}

	@Override
	public void run(Promise.PromiseResolver resolver) {
		// With update false the chain ends with code 8, which IcUpdateChainHandler treats as final
		// and clears icInitActive.
		if (update) {
			// type 1 is AID, anything else RID
			HXPosDriver.logger.d("更新"
					+ (type == 1 ? "AID" : "RID")
					+ ",index=" + index);
            
			
			// index must lie within ids; the reply is awaited through onlineProcessResolver.
			if (driver.pos.sendCommand(index,
					type,
					Util.toBytes(ids[index])) < 0) {
				HXPosDriver.logger.w("命令发送错误");
				// This run ends here. The chain handler reads this message as a duplicate run and
				// leaves the flag set, so it is cleared here.
				driver.icInitActive = false;
				resolver.reject(new IllegalStateException("命令发送失败"));
			} else
			driver.onlineProcessResolver = resolver;
        } else {
			resolver.reject(new DriverException("IC初始化已经停止", 8));
        }
	}

}
