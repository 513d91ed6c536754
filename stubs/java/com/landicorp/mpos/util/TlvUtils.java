/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: reads BER-TLV data (one- or two-byte tags, one-byte or 0x81 lengths) into its tags, as hex. */
package com.landicorp.mpos.util;

import java.util.Hashtable;

public class TlvUtils {

	public static Hashtable<String, BERTLV> parseTLV(byte[] data) {
		Hashtable<String, BERTLV> tags = new Hashtable<String, BERTLV>();
		int i = 0;
		while (data != null && i < data.length) {
			int tagLen = (data[i] & 0x1f) == 0x1f ? 2 : 1;
			StringBuilder tag = new StringBuilder();
			for (int k = 0; k < tagLen; k++) {
				tag.append(String.format("%02X", data[i + k] & 0xff));
			}
			i += tagLen;
			int len = data[i++] & 0xff;
			if (len == 0x81) {
				len = data[i++] & 0xff;
			}
			byte[] value = new byte[len];
			System.arraycopy(data, i, value, 0, len);
			i += len;
			tags.put(tag.toString(), new BERTLV(value));
		}
		return tags;
	}
}
