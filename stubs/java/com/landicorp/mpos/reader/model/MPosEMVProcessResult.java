/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the card data an IC card gave. */
package com.landicorp.mpos.reader.model;

public class MPosEMVProcessResult {
	public enum CardHolderAuthentication {
		ONLINE_PIN_AUTH, WITHOUT_ONLINE_PIN
	}

	String pan;
	String track2;
	String cardHolderName;
	String panSerial;
	CardHolderAuthentication authentication;

	public MPosEMVProcessResult(String pan, String track2, String cardHolderName, String panSerial,
			CardHolderAuthentication authentication) {
		this.authentication = authentication;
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

	public CardHolderAuthentication getAuthentication() {
		return authentication;
	}
}
