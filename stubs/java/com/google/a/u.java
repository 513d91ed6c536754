/*
 * Stand-in for the short name the app gives the QR library's encoding failure; ZXingUtils throws it
 * when the served zxing core cannot encode the text.
 */
package com.google.a;

public class u extends Exception {
	public u(Throwable cause) {
		super(cause);
	}
}
