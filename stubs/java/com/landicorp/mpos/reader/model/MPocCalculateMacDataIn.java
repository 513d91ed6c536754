/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: data to compute a MAC of. */
package com.landicorp.mpos.reader.model;

public class MPocCalculateMacDataIn {
	byte macKeyIndex;
	byte[] macDataIn;
	byte manufacturerCode;

	public void setMacKeyIndex(byte macKeyIndex) {
		this.macKeyIndex = macKeyIndex;
	}

	public void setMacDataIn(byte[] macDataIn) {
		this.macDataIn = macDataIn;
	}

	public byte[] getMacDataIn() {
		return macDataIn;
	}

	public void setManufacturerCode(byte manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}
}
