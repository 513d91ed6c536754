/*
 * Flat snapshot of account money figures with public fields and matching getters. Amounts are
 * doubles, so sums can carry binary rounding, for example 0.1 + 0.2 giving 0.30000000000000004;
 * format before display. The two counts, increaseCardCount and score, are ints and default to 0.
 */
package cn.jalvevan.xyb.volley.entity.account;

/**
 * 账户资金
 */
public class AccountInfo {

	public double usableAmount;
	public double totalAmount;
	public double rewardAmount;
	public double sleepRewordAmount;
	public int increaseCardCount;
	public int score;
	public double totalLoanedAmount;
	public double investedPrincipal;
	public double toReceivePrincipal;
	public double totalInterest2callback;
	public double totalEarnedAmount;
	public double recommendIncome;
	/**
	 * freezedAmount is stored separately from usableAmount; nothing here derives one from the
	 * other or from totalAmount.
	 */
	public double freezedAmount;
	/**
	 * Recharge and withdraw totals are independent fields; no balance is computed from them in
	 * this class.
	 */
	public double totalRecharge;
	public double totalWithdraw;
	public double usedRewardAmount;

	public double getUsableAmount() {
		return usableAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public double getRewardAmount() {
		return rewardAmount;
	}

	public double getSleepRewordAmount() {
		return sleepRewordAmount;
	}

	public int getIncreaseCardCount() {
		return increaseCardCount;
	}

	public int getScore() {
		return score;
	}

	public double getTotalLoanedAmount() {
		return totalLoanedAmount;
	}

	public double getInvestedPrincipal() {
		return investedPrincipal;
	}

	public double getToReceivePrincipal() {
		return toReceivePrincipal;
	}

	public double getTotalInterest2callback() {
		return totalInterest2callback;
	}

	public double getTotalEarnedAmount() {
		return totalEarnedAmount;
	}

	public double getRecommendIncome() {
		return recommendIncome;
	}

	public double getFreezedAmount() {
		return freezedAmount;
	}

	public double getTotalRecharge() {
		return totalRecharge;
	}

	public double getTotalWithdraw() {
		return totalWithdraw;
	}

	public double getUsedRewardAmount() {
		return usedRewardAmount;
	}
}
