/* Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from its callers: told when reading the reader's number fails. */
package com.syberex.sdk.listener;

public interface OnReadNoFail {
	void onReadFail(String msg);
}
