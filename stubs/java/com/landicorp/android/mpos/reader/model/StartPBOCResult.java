/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: an IC card's field-55 data and the PIN block entered. */
package com.landicorp.android.mpos.reader.model;

public class StartPBOCResult {
	byte[] icCardData;
	byte[] pwdData;

	public StartPBOCResult(byte[] icCardData, byte[] pwdData) {
		this.icCardData = icCardData;
		this.pwdData = pwdData;
	}

	public byte[] getICCardData() {
		return icCardData;
	}

	public byte[] getPwdData() {
		return pwdData;
	}
}
