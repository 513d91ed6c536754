/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: a line to print. */
package com.landicorp.mpos.reader.model;

public class MPosPrintLine {
}
