/*
 * Serializable set of borrowing statistics with public fields and getters; every count and amount
 * is kept as a string, not a number.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class UserBorrowStatInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Counts are text, so parse before comparing: as strings, "10" sorts before "9"; each field is
	 * null until assigned.
	 */
	public String borrowCount;
	public String borrowSuccessCount;
	public String refundCount;
	public String expiryCount;
	public String seriousExpiryCount;
	public String expiryAmount;
	public String totalBorrowedAmount;
	public String totalToPayReturn;

	public String getBorrowCount() {
		return borrowCount;
	}

	public String getBorrowSuccessCount() {
		return borrowSuccessCount;
	}

	public String getRefundCount() {
		return refundCount;
	}

	public String getExpiryCount() {
		return expiryCount;
	}

	public String getSeriousExpiryCount() {
		return seriousExpiryCount;
	}

	public String getExpiryAmount() {
		return expiryAmount;
	}

	public String getTotalBorrowedAmount() {
		return totalBorrowedAmount;
	}

	public String getTotalToPayReturn() {
		return totalToPayReturn;
	}
}
