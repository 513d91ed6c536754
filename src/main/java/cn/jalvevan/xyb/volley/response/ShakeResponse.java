/*
 * Reply after one shake: the same three counts as ShakeCountResponse, then the prize code, name
 * and value. Every field is private with only a getter.
 */
package cn.jalvevan.xyb.volley.response;

/** 摇奖结果 user/shake?：次数和奖品 */
public class ShakeResponse extends BaseResponse {
	private int todayRestNum;
	private int totalNum;
	private int addNum;
	private String prizeCode;
	private String prizeName;
	private double prizeValue;

	public int getTodayRestNum() {
		return todayRestNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getAddNum() {
		return addNum;
	}

	public String getPrizeCode() {
		return prizeCode;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public double getPrizeValue() {
		return prizeValue;
	}
}
