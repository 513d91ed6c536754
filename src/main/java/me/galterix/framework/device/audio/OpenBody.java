package me.galterix.framework.device.audio;

import android.content.Context;

import com.syberex.sdk.HXPos;

import me.galterix.promise.core.Promise;

class OpenBody implements Promise.PromiseBody {

	final HXPosDriver driver;
	final Context context;
	OpenBody(HXPosDriver driver, Context context){
		this.context = context;
		this.driver = driver;
	}

	@Override
	public void run(Promise.PromiseResolver resolver) {
		// Static fields are assigned before the instance is created; CloseBody later clears
		// HXPos.startRecordFailListener again.
		HXPos.startRecordFailListener = driver.recordFailListener;
		HXPos.debugEnabled = driver.debug;
		// create the POS instance bound to the event handler
		driver.pos =  HXPos.open(
				driver.posEventHandler,
				context,
				0
		);
		resolver.resolveEmpty();
	}

}
