/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the issuer's reply for the card. */
package com.landicorp.mpos.reader.model;

public class MPosPBOCOnlineData {
	byte[] issuerAuthentication;
	byte[] authorizationRespCode;
	byte[] script71;
	byte[] script72;

	public void setIssuerAuthentication(byte[] issuerAuthentication) {
		this.issuerAuthentication = issuerAuthentication;
	}

	public void setAuthorizationRespCode(byte[] authorizationRespCode) {
		this.authorizationRespCode = authorizationRespCode;
	}

	public byte[] getAuthorizationRespCode() {
		return authorizationRespCode;
	}

	public void setScript71(byte[] script71) {
		this.script71 = script71;
	}

	public void setScript72(byte[] script72) {
		this.script72 = script72;
	}
}
