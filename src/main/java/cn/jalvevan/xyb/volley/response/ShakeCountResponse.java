/*
 * Reply with three int counts for shaking, which ShakeResponse repeats before adding its prize
 * fields.
 */
package cn.jalvevan.xyb.volley.response;

/** 摇奖次数 user/shake/data? */
public class ShakeCountResponse extends BaseResponse {
	private int todayRestNum;
	private int totalNum;
	private int addNum;

	public int getTodayRestNum() {
		return todayRestNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getAddNum() {
		return addNum;
	}
}
