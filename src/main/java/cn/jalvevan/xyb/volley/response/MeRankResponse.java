/*
 * Reply with the user's own rank as an int and the list of ranking entries, both read-only.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RankInfo;
import java.util.List;

/** 邀请排名 user/recommend/rank? */
public class MeRankResponse extends BaseResponse {
	private int myRank;
	private List<RankInfo> ranks;

	public int getMyRank() {
		return myRank;
	}

	public List<RankInfo> getRanks() {
		return ranks;
	}
}
