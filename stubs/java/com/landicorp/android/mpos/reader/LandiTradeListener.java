/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: told how a card trade goes. */
package com.landicorp.android.mpos.reader;

public interface LandiTradeListener {
	void onError(int code, String message);

	void onProgressMsg(String msg);
}
