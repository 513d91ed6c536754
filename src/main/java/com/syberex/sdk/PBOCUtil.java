/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its caller (HXPosDriver): reads the reader's answer to the issuer's reply (second GENERATE AC),
 * TLV data as 9F27 (cryptogram information) and 9F26 (cryptogram).
 */
package com.syberex.sdk;

public class PBOCUtil {

	public static class AcResult {
		/** 0x40 when the card approved (TC), 0x00 when it declined (AAC). */
		public int cid;
		public byte[] cryptogram;
	}

	public static AcResult parseAc(byte[] tlv) {
		AcResult r = new AcResult();
		for (int i = 0; i + 2 < tlv.length; ) {
			int tag = (tlv[i] & 0xff) << 8 | (tlv[i + 1] & 0xff);
			int len = tlv[i + 2] & 0xff;
			if (tag == 0x9F27) {
				r.cid = tlv[i + 3] & 0xff;
			} else if (tag == 0x9F26) {
				r.cryptogram = new byte[len];
				System.arraycopy(tlv, i + 3, r.cryptogram, 0, len);
			}
			i += 3 + len;
		}
		return r;
	}

	/** The answer as field-55 hex, to send on to the host. */
	public static String toField55(byte[] tlv) {
		return Util.toHex(tlv);
	}
}
