/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the card data an IC card gave. */
package com.landicorp.mpos.reader.model;

public class MPosEMVProcessResult {
	String pan;
	String track2;
	String cardHolderName;
	String panSerial;

	public MPosEMVProcessResult(String pan, String track2, String cardHolderName, String panSerial) {
		this.pan = pan;
		this.track2 = track2;
		this.cardHolderName = cardHolderName;
		this.panSerial = panSerial;
	}

	public String getPan() {
		return pan;
	}

	public String getTrack2() {
		return track2;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getPanSerial() {
		return panSerial;
	}
}
