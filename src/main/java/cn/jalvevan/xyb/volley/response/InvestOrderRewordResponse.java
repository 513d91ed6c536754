/*
 * Reply for an investment order with three reward amounts as doubles and an int score, each
 * private and read through a getter.
 */
package cn.jalvevan.xyb.volley.response;

public class InvestOrderRewordResponse extends BaseResponse {

	private double firstReward;
	private double activeReward;
	private double unfreezeReward;
	private int score;

	public double getFirstReward() {
		return firstReward;
	}

	public double getActiveReward() {
		return activeReward;
	}

	public double getUnfreezeReward() {
		return unfreezeReward;
	}

	public int getScore() {
		return score;
	}
}
