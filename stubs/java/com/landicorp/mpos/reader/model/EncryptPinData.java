/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: data to encrypt a PIN with. */
package com.landicorp.mpos.reader.model;

public class EncryptPinData {
}
