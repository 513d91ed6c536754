/*
 * Holds one record of an accepted claim: its creation date as text and four amounts as doubles,
 * each read through a getter.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 债权承接记录
 */
public class AcceptRecordInfo {

	public String createdDate;
	public double acceptAmount;
	public double prepayInterest;
	public double assignFee;
	public double disScoreFee;

	public String getCreatedDate() {
		return createdDate;
	}

	public double getAcceptAmount() {
		return acceptAmount;
	}

	public double getPrepayInterest() {
		return prepayInterest;
	}

	public double getAssignFee() {
		return assignFee;
	}

	public double getDisScoreFee() {
		return disScoreFee;
	}
}
