/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: how the card number is to be read. */
package com.landicorp.mpos.reader.model;

public class PANParameter {
	byte manufacturerCode;
	byte forceSwipe;
	byte dataKeyIndex;

	public void setManufacturerCode(byte manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}

	public void setForceSwipe(byte forceSwipe) {
		this.forceSwipe = forceSwipe;
	}

	public void setDataKeyIndex(byte dataKeyIndex) {
		this.dataKeyIndex = dataKeyIndex;
	}
}
