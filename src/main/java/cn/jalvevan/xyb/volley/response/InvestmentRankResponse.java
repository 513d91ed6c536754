/*
 * Carries an investment leaderboard: the caller's own position and the ranked entry list.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.InvestmentRankInfo;

import java.util.List;

/**
 *投资排行榜
 */
public class InvestmentRankResponse extends BaseResponse {
	/**
	 * Defaults to 0 until set, because it is a primitive int.
	 */
	public int myRank;
	public List<InvestmentRankInfo> data;
	public int getMyRank() {
		return myRank;
	}

	public void setMyRank(int myRank) {
		this.myRank = myRank;
	}
	
	public List<InvestmentRankInfo> getData() {
		return data;
	}

	public void setData(List<InvestmentRankInfo> data) {
		this.data = data;
	}

	
	
}
