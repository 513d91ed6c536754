/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: hex to bytes. */
package com.landicorp.robert.comm.util;

public class StringUtil {

	public static byte[] hexStr2Bytes(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}
}
