/*
 * Carries an earnings leaderboard: the caller's own position as an int and the ranked entries as a
 * list.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.EarningsRankInfo;

import java.util.List;

/**
 *盈利排行榜
 */
public class EarningsRankResponse extends BaseResponse {
	/**
	 * This is a primitive int, so it reads 0 when it is never set.
	 */
	public int myRank;
	public List<EarningsRankInfo> data;
	public int getMyRank() {
		return myRank;
	}

	public void setMyRank(int myRank) {
		this.myRank = myRank;
	}

	public List<EarningsRankInfo> getData() {
		return data;
	}

	public void setData(List<EarningsRankInfo> data) {
		this.data = data;
	}

	
	
}
