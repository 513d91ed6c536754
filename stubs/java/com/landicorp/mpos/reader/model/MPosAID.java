/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: an application id to load. */
package com.landicorp.mpos.reader.model;

public class MPosAID {
	public byte[] aid;
}
