/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: a working key to load, encrypted under a master key. */
package com.landicorp.mpos.reader.model;

public class LoadKeyParameter {
	Byte masterKeyIndex;
	byte[] key;
	byte keyID;

	public void setMasterKeyIndex(Byte masterKeyIndex) {
		this.masterKeyIndex = masterKeyIndex;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}

	public void setKeyID(byte keyID) {
		this.keyID = keyID;
	}
}
