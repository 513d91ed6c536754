/*
 * Carries a registration leaderboard: the caller's own position as an int and the ranked entry
 * list.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RegisterRankInfo;

import java.util.List;

/**
 *注册排行榜
 */
public class RegisterRankResponse extends BaseResponse {
	/**
	 * Reads 0 when never set, because it is a primitive int.
	 */
	public int myRank;
	public List<RegisterRankInfo> data;
	public int getMyRank() {
		return myRank;
	}

	public void setMyRank(int myRank) {
		this.myRank = myRank;
	}

	public List<RegisterRankInfo> getData() {
		return data;
	}

	public void setData(List<RegisterRankInfo> data) {
		this.data = data;
	}

	
	
}
