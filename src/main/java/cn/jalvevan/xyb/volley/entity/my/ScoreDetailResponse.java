/*
 * Extends BaseResponse with a ScoreDetail list and a totalScore that is stored, not summed here;
 * the list stays null unless something fills it.
 */
package cn.jalvevan.xyb.volley.entity.my;

import cn.jalvevan.xyb.volley.response.BaseResponse;
import java.util.List;

/**
 * user/score
 */
public class ScoreDetailResponse extends BaseResponse {

	public List<ScoreDetail> scoreDetail;
	public int totalScore;

	public List<ScoreDetail> getScoreDetail() {
		return scoreDetail;
	}

	public int getTotalScore() {
		return totalScore;
	}
}
