/* Stand-in for the HX audio card reader SDK (com.syberex.sdk): told when the audio input can't be started. */
package com.syberex.sdk.listener;

public interface OnStartRecordFail {
	void onFail();
}
