/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the data-object lists the reader can be given. */
package com.landicorp.mpos.reader.model;

public enum DOLType {
	ONLINE_DOL, RESPONSE_DOL
}
