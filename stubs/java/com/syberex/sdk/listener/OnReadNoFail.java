/* Stand-in for the HX audio card reader SDK (com.syberex.sdk): told when reading the reader's number fails. */
package com.syberex.sdk.listener;

public interface OnReadNoFail {
	void onReadFail(String msg);
}
