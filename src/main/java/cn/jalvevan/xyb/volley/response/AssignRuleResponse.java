/*
 * Reply carrying the numeric limits and amounts for an assignment, as public fields with getters;
 * money values are doubles, the day and month limits ints.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * ca/assignRule
 */
public class AssignRuleResponse extends BaseResponse {

	public double assertValue;
	public double assignFee;
	public double interest;
	public double disScoreAmount;
	public int maxAssignDay;
	public double assignMinAmount;
	public int canAssignMonths;
	public double minBidAmount;
	/**
	 * assignFee is stored beside assignFeeRate; nothing here derives one from the other or from
	 * assertValue.
	 */
	public double assignFeeRate;

	public double getAssertValue() {
		return assertValue;
	}

	public double getAssignFee() {
		return assignFee;
	}

	public double getInterest() {
		return interest;
	}

	public double getDisScoreAmount() {
		return disScoreAmount;
	}

	public int getMaxAssignDay() {
		return maxAssignDay;
	}

	public double getAssignMinAmount() {
		return assignMinAmount;
	}

	public int getCanAssignMonths() {
		return canAssignMonths;
	}

	public double getMinBidAmount() {
		return minBidAmount;
	}

	public double getAssignFeeRate() {
		return assignFeeRate;
	}
}
