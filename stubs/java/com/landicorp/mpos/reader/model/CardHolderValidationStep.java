/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: a step of cardholder validation. */
package com.landicorp.mpos.reader.model;

public enum CardHolderValidationStep {
	COMPLETE
}
