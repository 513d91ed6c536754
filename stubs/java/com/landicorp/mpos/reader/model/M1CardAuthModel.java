/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: an M1 card sector key. */
package com.landicorp.mpos.reader.model;

public class M1CardAuthModel {
}
