/* Stand-in for the Landi mPOS Bluetooth reader SDK (com.landicorp), which is not served: the terms an IC card trade starts with. */
package com.landicorp.mpos.reader.model;

public class MPosEMVStartParameter {
	String authorizedAmount;
	String date;
	boolean forbidContactCard;
	boolean forbidContactlessCard;
	boolean forbidMagicCard;
	boolean forceOnline;
	String otherAmount;
	String time;
	byte transactionType;

	public void setAuthorizedAmount(String authorizedAmount) {
		this.authorizedAmount = authorizedAmount;
	}

	public String getAuthorizedAmount() {
		return authorizedAmount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setForbidContactCard(boolean forbidContactCard) {
		this.forbidContactCard = forbidContactCard;
	}

	public void setForbidContactlessCard(boolean forbidContactlessCard) {
		this.forbidContactlessCard = forbidContactlessCard;
	}

	public void setForbidMagicCard(boolean forbidMagicCard) {
		this.forbidMagicCard = forbidMagicCard;
	}

	public void setForceOnline(boolean forceOnline) {
		this.forceOnline = forceOnline;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTransactionType(byte transactionType) {
		this.transactionType = transactionType;
	}
}
