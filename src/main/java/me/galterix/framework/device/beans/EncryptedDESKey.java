/*
 * Splits a hex string into an encrypted key and a check value made of the remaining bytes. Inputs
 * of 8 to 19 bytes give an 8-byte key and inputs of 20 bytes or more give a 16-byte key. The
 * getters return new arrays, and equality covers both parts.
 */
package me.galterix.framework.device.beans;

import java.io.Serializable;
import java.util.Arrays;

import me.galterix.framework.utils.IsoUtils;

/**
 * DES encrypted secret key.
 */
public class EncryptedDESKey implements Serializable {
	/**
	 * The full decoded length, key plus check value, which equals getKeyAndCheck().length.
	 */
	private int size;
	private int encodeLength;
	private byte[] encoded;
	private byte[] checkValue;
	
	/**
	 * construct an encrypted key from hex string.
	 * 
	 * @param hex encrypted key hex string.
	 */
	public EncryptedDESKey(String hex) {
		byte[] b = IsoUtils.hex2Byte(hex);

		if (b == null)
			throw new IllegalArgumentException(
					"EncryptedDESKey Constructed argument is null");

		size = b.length;
		if (size < 8)
			throw new IllegalArgumentException(
					"EncryptedDESKey length too short[byte length: " + size + "]");
		else if (size < 20) {
			encodeLength = 8;
		} else {
			encodeLength = 16;
		}

		encoded = new byte[encodeLength];
		System.arraycopy(b, 0, encoded, 0, encoded.length);
		
		checkValue = new byte[size - encodeLength];
		System.arraycopy(b, encodeLength, checkValue, 0, checkValue.length);
	}

	public final int encodeSize() {
		return encodeLength;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof EncryptedDESKey)) {
			return false;
		}
		EncryptedDESKey that = (EncryptedDESKey) other;
		return Arrays.equals(encoded, that.encoded)
				&& Arrays.equals(checkValue, that.checkValue);
	}

	public byte[] getCheckValue() {
		byte[] tmp = new byte[checkValue.length];
		System.arraycopy(checkValue, 0, tmp, 0, tmp.length);
		return tmp;
	}

	public byte[] getEncoded() {
		byte[] ret = new byte[encoded.length];
		System.arraycopy(encoded, 0, ret, 0, ret.length);
		return ret;
	}

	/**
	 * encrypted key followed by its check value.
	 */
	public byte[] getKeyAndCheck() {
		byte[] tmp = new byte[encoded.length + checkValue.length];
		System.arraycopy(encoded, 0, tmp, 0, encoded.length);
		System.arraycopy(checkValue, 0, tmp, encoded.length, checkValue.length);
		return tmp;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		
		// Summing the signed bytes of both arrays makes equal keys hash alike. Different keys with
		// the same byte sum share a hash.
		for (byte b : encoded) {
			hash += b;
		}
		
		for (byte b : checkValue) {
			hash += b;
		}
		
		return hash;
	}

	public final int size() {
		return size;
	}

}
