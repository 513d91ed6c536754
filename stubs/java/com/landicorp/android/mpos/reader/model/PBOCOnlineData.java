/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the issuer's reply: its response code and its TLV data. */
package com.landicorp.android.mpos.reader.model;

public class PBOCOnlineData {
	byte[] authRespCode;
	byte[] onlineData;

	public void setAuthRespCode(byte[] authRespCode) {
		this.authRespCode = authRespCode;
	}

	public byte[] getAuthRespCode() {
		return authRespCode;
	}

	public void setOnlineData(byte[] onlineData) {
		this.onlineData = onlineData;
	}

	public byte[] getOnlineData() {
		return onlineData;
	}
}
