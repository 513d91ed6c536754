/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the card's answer to the issuer's reply. */
package com.landicorp.mpos.reader.model;

public class MPosEMVCompleteResult {
	public enum AC {
		AC_APPROVE, AC_DENIAL, IC_TRADE_FAILED
	}

	byte[] responDOL;
	AC ac;

	public MPosEMVCompleteResult(byte[] responDOL, AC ac) {
		this.responDOL = responDOL;
		this.ac = ac;
	}

	public byte[] getResponDOL() {
		return responDOL;
	}

	public AC getAc() {
		return ac;
	}
}
