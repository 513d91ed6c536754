/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: what the reader tells of itself. */
package com.landicorp.mpos.reader.model;

public class MPosDeviceInfo {
	public String clientSN;
	public String productModel;
	public String macAddress;
	public String macName;
}
