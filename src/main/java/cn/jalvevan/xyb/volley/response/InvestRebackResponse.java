/*
 * Reply with a reback amount plus refund date and current time as strings, all public with
 * getters; RebackInfoResponse lacks only currentTime.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * bbg/invest/reback
 */
public class InvestRebackResponse extends BaseResponse {

	public double rebackAmount;
	public String refundDate;
	public String currentTime;

	public double getRebackAmount() {
		return rebackAmount;
	}

	public String getRefundDate() {
		return refundDate;
	}

	public String getCurrentTime() {
		return currentTime;
	}
}
