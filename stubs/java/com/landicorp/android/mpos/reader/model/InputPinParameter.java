/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: what the reader's PIN pad is asked for. */
package com.landicorp.android.mpos.reader.model;

public class InputPinParameter {
	String cardNo;
	long timeout;
	String amount;

	public void setCardNO(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardNO() {
		return cardNo;
	}

	public long getTimeout() {
		return timeout;
	}

	public String getAmount() {
		return amount;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
