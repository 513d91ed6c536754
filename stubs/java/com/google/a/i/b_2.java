/*
 * Stand-in for the short name of a QR library class the app only creates (FriendRecommendActivity);
 * the encoding itself is done by the served zxing core in ZXingUtils.
 */
package com.google.a.i;

public class b_2 {
}
