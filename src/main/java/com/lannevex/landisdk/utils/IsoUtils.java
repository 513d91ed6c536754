/*
 * Converts between bytes and lowercase hex, pads amount strings to 12 digits, and formats
 * minor-unit amounts with two decimals.
 */
package com.lannevex.landisdk.utils;

import java.io.UnsupportedEncodingException;

public class IsoUtils {
	/**
	 * byte[] translate to hex
	 */
	public static String byte2Hex(byte[] input) {
		// On null input the exception is swallowed and null is returned; each byte gives two
		// digits, so 0xFF prints as "ff".
		String hexstr = null;
		try {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < input.length; i++)
				sb.append(String.format("%02x", input[i]));
			hexstr = sb.toString();
		} catch (Exception e) {
		}
		return hexstr;
	}

	/**
	 * hex translate to byte[]
	 */
	public static byte[] hex2Byte(String input) {
		byte[] b = null;
		if (input != null) {
			int sz = input.length();
			// Odd length yields null; non-hex characters throw NumberFormatException. "0aFF" gives
			// {0x0A, (byte)0xFF}.
			if (sz % 2 == 0) { // Enough places.
				int nsz = sz / 2;
				b = new byte[nsz];
				for (int i = 0; i < nsz; i++) {
					int value = Integer.valueOf(
							input.substring(2 * i, 2 * (i + 1)), 16);
					b[i] = (byte) (value & 0xFF);
				}
			}
		}
		return b;
	}

	public static String str2Amount(String amount) {
		int len = amount.length();
		StringBuilder sb = new StringBuilder();
		// "123" becomes "000000000123"; strings of 12 or more characters are returned unchanged.
		for (int i = len; i < 12; i++) {
			sb.append("0");
		}
		sb.append(amount);
		return sb.toString();
	}

	public static final byte[] getAsciiBytes(String str) {
		byte[] result;

		try {
			result = str.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = new byte[0];
		}
		return result;
	}

	/**
	 * not only for cash, just move the point from the right side of long amount
	 */
	 public static String getHumanReadableCash(long cash) {
         // 12345 gives "123.45"; 5 gives "0.05" through the zero padding below.
         String before = String.valueOf(cash / 100);
         String after = String.valueOf(cash % 100);
         if (after.length() == 1) {
                 after = "0" + after;
         }
         return new StringBuilder().append(before).append(".").append(after)
                         .toString();
	 }
}
