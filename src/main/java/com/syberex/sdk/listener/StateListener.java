/* Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from its callers: told of the link's state. */
package com.syberex.sdk.listener;

public interface StateListener {
	void onState(int state);
}
