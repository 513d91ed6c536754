/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: told when an IC card's processing has started and given its data. */
package com.landicorp.android.mpos.reader;

import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.mpos.reader.BasicReaderListeners;

public interface PBOCStartListener extends BasicReaderListeners.ErrorListener {
	void onPBOCStartSuccess(StartPBOCResult result);
}
