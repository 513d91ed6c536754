/*
 * Static helpers that convert bytes to and from hex text, strings to ASCII bytes, and fen amounts
 * to display or zero-padded text.
 */
package me.galterix.framework.utils;

import java.io.UnsupportedEncodingException;

public class IsoUtils {

    /**
     * Binary to String by hex
     */
    public static String byte2Hex(byte[] bytes) {
        StringBuilder string = null;

        try {
            string = new StringBuilder();
            for (int i = 0, len = bytes.length; i < len; i++) {
                // Formats each byte as two lowercase hex digits, with a negative byte shown
                // unsigned, so {10, -1} gives "0aff"; an empty array gives "".
                string.append(String.format("%02x", bytes[i]));
            }
            return string.toString();
        } catch (Exception e) {
            // null input yields null
        }

        return null;
    }

    /**
     * 获取ASCII码的二进制
     */
    public static final byte[] getAsciiBytes(String param) {
        byte[] mResult = null;

        try {
            // Characters outside ASCII become '?', and a null param throws NullPointerException,
            // since only the encoding exception is caught.
            mResult = param.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            mResult = new byte[0];

            e.printStackTrace();
        }

        return mResult;
    }

	public static String getHumanReadableCash(long param) {
		String yuan = String.valueOf(param / 100);
		String fen = String.valueOf(param % 100);

		// Pads single-digit fen, so 12345 gives "123.45", 5 gives "0.05" and 100 gives "1.00".
		fen = fen.length() == 1 ? "0" + fen : fen;

		return yuan + "." + fen;
	}

    /**
     * 将Hex的String转为Binary用
     */
    public static byte[] hex2Byte(String param) {
        byte[] bytes = null;
        // Null or odd-length input returns null; hex digits in either case parse, so "0aFF" gives
        // {0x0a, (byte) 0xff}, while a non-hex pair throws NumberFormatException.
        if (param != null && param.length() % 2 == 0) {

            int len = param.length() / 2;
            bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                int beginIndex = i * 2;
                int endIndex = beginIndex + 2;

                String tmp = param.substring(beginIndex, endIndex);
                bytes[i] = (byte) (Integer.valueOf(tmp, 16).intValue() & 0xff);
            }
        }

        return bytes;
    }

    /**
     * Left-pads the string with zeros to 12 characters.
     */
    public static String str2Amount(String str) {
	    int strLen = str.length();
	    StringBuilder amount = new StringBuilder();
	    // "123" becomes "000000000123"; input of 12 or more characters is returned unchanged.
	    for (int i = strLen; i < 12; i++) {
		    amount.append("0");
	    }
	    str = amount.append(str).toString();
	    return str;
    }
}
