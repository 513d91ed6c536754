/*
 * Summary of the user's cards and coupons: two money amounts as doubles, a card count and a score,
 * each a public field that also has a getter.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * user/account 卡券汇总
 */
public class CardInfoResponse extends BaseResponse {

	public double rewardAmount;
	public double sleepRewordAmount;
	public int increaseCardCount;
	public int score;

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
}
