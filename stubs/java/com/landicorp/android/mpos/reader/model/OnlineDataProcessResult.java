/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: what the card made of the issuer's reply. */
package com.landicorp.android.mpos.reader.model;

public class OnlineDataProcessResult {
	public enum OnlineDataProcessOption {
		APPROVE, DENIAL, IC_TRADE_FAILED
	}

	byte[] icCardData;
	OnlineDataProcessOption option;

	public void setICCardData(byte[] icCardData) {
		this.icCardData = icCardData;
	}

	public void setOnlineDataProcessOption(OnlineDataProcessOption option) {
		this.option = option;
	}
}
