/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: told when an IC card's processing has ended. */
package com.landicorp.android.mpos.reader;

import com.landicorp.mpos.reader.BasicReaderListeners;

public interface PBOCStopListener extends BasicReaderListeners.ErrorListener {
	void onPBOCStopSuccess();
}
