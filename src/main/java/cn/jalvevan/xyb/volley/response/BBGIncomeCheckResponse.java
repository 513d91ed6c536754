/*
 * Reply with three amounts as doubles: what can be invested, reward and usable balance; none is
 * derived here.
 */
package cn.jalvevan.xyb.volley.response;

public class BBGIncomeCheckResponse extends BaseResponse {

	private double canInvestAmount;
	private double rewardAmount;
	private double usableAmount;

	public double getCanInvestAmount() {
		return canInvestAmount;
	}

	public double getRewardAmount() {
		return rewardAmount;
	}

	public double getUsableAmount() {
		return usableAmount;
	}
}
