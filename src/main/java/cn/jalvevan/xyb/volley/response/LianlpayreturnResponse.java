/*
 * Carries one double, firstSleepReward, read-only through its getter.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 连连支付结果回调，首次充值送的礼金
 */
public class LianlpayreturnResponse extends BaseResponse {

	private double firstSleepReward;

	public double getFirstSleepReward() {
		return firstSleepReward;
	}
}
