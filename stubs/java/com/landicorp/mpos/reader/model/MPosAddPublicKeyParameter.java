/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: a CA public key to load. */
package com.landicorp.mpos.reader.model;

public class MPosAddPublicKeyParameter {
	public byte[] key;
}
