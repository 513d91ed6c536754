/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: what the PIN pad is asked for. */
package com.landicorp.mpos.reader.model;

public class MPosInputPinDataIn {
	public String cardNo;
}
