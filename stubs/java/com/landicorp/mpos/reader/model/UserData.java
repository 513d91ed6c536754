/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: numbers kept on the reader. */
package com.landicorp.mpos.reader.model;

public class UserData {
	String batchNo;
	String traceNo;

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}
}
