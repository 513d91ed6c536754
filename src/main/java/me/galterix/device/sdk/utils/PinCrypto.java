/*
 * Encrypts a PIN for a server under an RSA public key. The Base64 key text is decoded to X.509
 * bytes, rebuilt as a PublicKey by the chosen algorithm's KeyFactory, and used with PKCS#1 v1.5
 * padding. The ciphertext comes back as uppercase hex, two digits per byte.
 */
package me.galterix.device.sdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a PIN for the server with the public key the check-in gave (Base64 X.509); the result
 * is hex.
 */
public class PinCrypto {

	public enum KeyAlgorithm {
		RSA;

		public static KeyAlgorithm of(String name) {
			// valueOf matches the constant name exactly, so "rsa" or an unknown name throws
			// IllegalArgumentException.
			return valueOf(name);
		}
	}

	public static String create(String pin, String key, KeyAlgorithm algorithm) throws UnsupportedEncodingException {
		try {
			PublicKey publicKey = KeyFactory.getInstance(algorithm.name())
					.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] enc = cipher.doFinal(pin.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : enc) {
				// Masking gives 0..255, so byte -1 prints as FF.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
