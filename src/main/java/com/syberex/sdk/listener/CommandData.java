/* Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from its callers: told when a command has been played and of playback messages. */
package com.syberex.sdk.listener;

public interface CommandData {
	void onPlayEnd();

	void onMessage(String msg);
}
