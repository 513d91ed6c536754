/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: how the cardholder was checked. */
package com.landicorp.mpos.reader.model;

public class MPosCardHolderValidResult {
	CardHolderValidationStep step;
	MPosEMVProcessResult.CardHolderAuthentication way;

	public void setStep(CardHolderValidationStep step) {
		this.step = step;
	}

	public void setWay(MPosEMVProcessResult.CardHolderAuthentication way) {
		this.way = way;
	}
}
