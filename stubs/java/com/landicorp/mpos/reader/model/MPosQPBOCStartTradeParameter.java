/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the terms of a contactless trade. */
package com.landicorp.mpos.reader.model;

public class MPosQPBOCStartTradeParameter {
}
