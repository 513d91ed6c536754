/* Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from its callers: told when the audio input can't be started. */
package com.syberex.sdk.listener;

public interface OnStartRecordFail {
	void onFail();
}
