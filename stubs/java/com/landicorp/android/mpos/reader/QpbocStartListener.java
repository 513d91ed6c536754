/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: told how a contactless trade starts. */
package com.landicorp.android.mpos.reader;

import com.landicorp.mpos.reader.BasicReaderListeners;

public interface QpbocStartListener extends BasicReaderListeners.ErrorListener {
}
