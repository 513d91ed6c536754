/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the card's data after cardholder validation, and what the trade is to do. */
package com.landicorp.mpos.reader.model;

public class MPosEMVContinueTradeResult {
	public enum EMVContinueTradeOption {
		APPROVE, DENIAL, IC_FALL_BACK, ONLINE_REQUEST
	}

	byte[] dol;
	EMVContinueTradeOption option;

	public MPosEMVContinueTradeResult(byte[] dol, EMVContinueTradeOption option) {
		this.dol = dol;
		this.option = option;
	}

	public byte[] getDol() {
		return dol;
	}

	public EMVContinueTradeOption getOption() {
		return option;
	}
}
