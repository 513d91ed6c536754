/*
 * Redemption quote with five amounts as doubles and the arrival date as a string, each public with
 * a getter. The class computes nothing; the values are kept as received.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * myInvest/redemptionInfo
 */
public class RedemptionInfoResponse extends BaseResponse {

	public double amount;
	public double interests;
	public double addInterest;
	public double fee;
	public String arrivalDate;
	public double arrivalAmount;

	public double getAmount() {
		return amount;
	}

	public double getInterests() {
		return interests;
	}

	public double getAddInterest() {
		return addInterest;
	}

	public double getFee() {
		return fee;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public double getArrivalAmount() {
		return arrivalAmount;
	}
}
