/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: an IC card's field-55 data, the PIN block entered and what the trade is to do. */
package com.landicorp.android.mpos.reader.model;

public class StartPBOCResult {
	public enum StartPBOCResultOption {
		APPROVE, DENIAL, IC_FALL_BACK, ONLINE_REQUEST
	}

	byte[] icCardData;
	byte[] pwdData;
	StartPBOCResultOption option;

	public void setICCardData(byte[] icCardData) {
		this.icCardData = icCardData;
	}

	public byte[] getICCardData() {
		return icCardData;
	}

	public void setPwdData(byte[] pwdData) {
		this.pwdData = pwdData;
	}

	public byte[] getPwdData() {
		return pwdData;
	}

	public void setOption(StartPBOCResultOption option) {
		this.option = option;
	}
}
