/*
 * Reply with a reback amount and refund date string; InvestRebackResponse adds the current time.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * bbg/invest/rebackInfo
 */
public class RebackInfoResponse extends BaseResponse {

	public double rebackAmount;
	public String refundDate;

	public double getRebackAmount() {
		return rebackAmount;
	}

	public String getRefundDate() {
		return refundDate;
	}
}
