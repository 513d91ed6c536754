/*
 * Pre-order quote: rate and period text are private with getters, while five money amounts are
 * public doubles without getters.
 */
package cn.jalvevan.xyb.volley.response;

public class PreInvestResponse extends BaseResponse {

	private double rate;
	private String periodStr;
	public double income;
	public double addIncome;
	public double canInvestAmount;
	public double usableAmount;
	public double rewardAmount;

	public double getRate() {
		return rate;
	}

	public String getPeriodStr() {
		return periodStr;
	}
}
