/* Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from its callers: what the reader reports (frames, text, plug state). */
package com.syberex.sdk.listener;

public interface PosEvent {
	/** A frame the reader sent; errCode 0 when it was received whole. */
	void onData(int errCode, byte[] frame);

	void onText(String msg);

	/** The reader was plugged in (true) or pulled out. */
	void onReady(boolean connected);
}
