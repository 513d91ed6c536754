/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: the POS MAC of an ISO-8583 message (the UnionPay ECB scheme: the data XORed in 8-byte
 * blocks, its hex halves run through DES with the MAC key, the first 8 bytes kept).
 */
package com.syberex.sdk;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class MacCalculator {

	public static byte[] xorBlocks(byte[] data, int offset, int len) {
		byte[] block = new byte[8];
		for (int i = 0; i < len; i++) {
			block[i % 8] ^= data[offset + i];
		}
		return block;
	}

	public static byte[] calculateMac(byte[] data, int offset, int len, byte[] key) {
		if (key == null || key.length < 8) {
			return null;
		}
		try {
			Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
			des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(key)));
			byte[] hex = Util.toHex(xorBlocks(data, offset, len)).getBytes();
			byte[] left = des.doFinal(hex, 0, 8);
			for (int i = 0; i < 8; i++) {
				left[i] ^= hex[8 + i];
			}
			byte[] result = Util.toHex(des.doFinal(left)).getBytes();
			byte[] mac = new byte[8];
			System.arraycopy(result, 0, mac, 0, 8);
			return mac;
		} catch (Exception e) {
			HXPos.log("mac error:" + e.getMessage());
			return null;
		}
	}
}
