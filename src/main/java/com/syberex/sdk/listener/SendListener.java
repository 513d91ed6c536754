/* Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from its callers: told how far a send has got. */
package com.syberex.sdk.listener;

public interface SendListener {
	void onProgress(int percent);

	void onProgress(int sent, int total);
}
