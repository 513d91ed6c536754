/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: told what the card made of the issuer's reply. */
package com.landicorp.android.mpos.reader;

import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;

public interface PBOCOnlineDataProcessListener {
	void onError(int code, String message);

	void onPBOCOnlineDataProcess(OnlineDataProcessResult result);
}
