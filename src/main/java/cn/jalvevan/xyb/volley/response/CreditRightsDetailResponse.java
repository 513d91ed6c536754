/*
 * Read-only reply holding seven money amounts for a credit-rights item, each a double with its own
 * getter. The fields are private and have no setters, so code outside the class has no method to
 * change them.
 */
package cn.jalvevan.xyb.volley.response;

public class CreditRightsDetailResponse extends BaseResponse {

	private double income;
	private double addIncome;
	private double realMoney;
	private double prepayInterest;
	private double canInvestAmount;
	private double rewardAmount;
	private double usableAmount;

	public double getIncome() {
		return income;
	}

	public double getAddIncome() {
		return addIncome;
	}

	public double getRealMoney() {
		return realMoney;
	}

	public double getPrepayInterest() {
		return prepayInterest;
	}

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
