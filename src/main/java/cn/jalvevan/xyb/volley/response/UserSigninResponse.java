/*
 * Sign-in reply with four ints: score, added score, maximum score and consecutive days, each read
 * through a getter.
 */
package cn.jalvevan.xyb.volley.response;

public class UserSigninResponse extends BaseResponse {

	private int score;
	private int addScore;
	private int maxScore;
	private int continueDay;

	public int getScore() {
		return score;
	}

	public int getAddScore() {
		return addScore;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public int getContinueDay() {
		return continueDay;
	}
}
