/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: told how a firmware download goes. */
package com.landicorp.liu.comm.api;

public interface DownloadCallback {
}
