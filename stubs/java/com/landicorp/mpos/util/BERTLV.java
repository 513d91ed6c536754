/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: one tag-length-value item. */
package com.landicorp.mpos.util;

public class BERTLV {
	byte[] value;

	public BERTLV(byte[] value) {
		this.value = value;
	}

	public byte[] getValueBytes() {
		return value;
	}
}
