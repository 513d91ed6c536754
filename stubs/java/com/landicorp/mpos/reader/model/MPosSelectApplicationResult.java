/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the card application chosen. */
package com.landicorp.mpos.reader.model;

public class MPosSelectApplicationResult {
}
