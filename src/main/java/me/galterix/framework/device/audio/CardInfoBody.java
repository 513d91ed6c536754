/*
 * Turns a card-info value into a promise outcome: it resolves with the object when it is non-null
 * and rejects with an IllegalStateException when it is null.
 */
package me.galterix.framework.device.audio;

import me.galterix.promise.core.Promise;
import me.galterix.framework.device.beans.CardInfo;

class CardInfoBody implements Promise.PromiseBody {
	final HXPosDriver driver;
	final CardInfo cardInfo;
	
	CardInfoBody(HXPosDriver driver, CardInfo cardInfo){
		this.driver = driver;
		this.cardInfo = cardInfo;
	}

	@Override
	public void run(Promise.PromiseResolver resolver) {
		if(cardInfo != null)
			resolver.resolve(cardInfo);
		else
			resolver.reject(new IllegalStateException("命令发送失败"));
	}
	
}
