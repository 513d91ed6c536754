/*
 * Stand-in for the short name the app gives the QR library's barcode format; ZXingUtils maps it to
 * the served zxing core (com.google.zxing:core).
 */
package com.google.a;

public enum a_2 {
	QR_CODE
}
