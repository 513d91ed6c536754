/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the terms of an IC card trade. */
package com.landicorp.android.mpos.reader.model;

public class StartPBOCParam {
	byte transactionType;
	String authorizedAmount;
	String otherAmount;
	String date;
	String time;
	boolean forbidContactCard;
	Boolean forceOnline;
	boolean forbidMagicCard;
	boolean forbidContactlessCard;

	public void setTransactionType(byte transactionType) {
		this.transactionType = transactionType;
	}

	public void setAuthorizedAmount(String authorizedAmount) {
		this.authorizedAmount = authorizedAmount;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setForbidContactCard(boolean forbid) {
		forbidContactCard = forbid;
	}

	public void setForceOnline(boolean forceOnline) {
		this.forceOnline = forceOnline;
	}

	public void setForbidMagicCard(boolean forbid) {
		forbidMagicCard = forbid;
	}

	public void setForbidContactlessCard(boolean forbid) {
		forbidContactlessCard = forbid;
	}

	public byte getTransactionType() {
		return transactionType;
	}

	public String getAuthorizedAmount() {
		return authorizedAmount;
	}

	public String getOtherAmount() {
		return otherAmount;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public boolean isForbidContactCard() {
		return forbidContactCard;
	}

	public Boolean getForceOnline() {
		return forceOnline;
	}

	public boolean isForbidMagicCard() {
		return forbidMagicCard;
	}

	public boolean isForbidContactlessCard() {
		return forbidContactlessCard;
	}
}
