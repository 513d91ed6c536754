/*
 * Reply holding YesterdayDetail rows, the row type LMFormResponse also uses, read through
 * getRecommendData.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.YesterdayDetail;
import java.util.List;

/** 联盟统计 user/recommend/stat? */
public class RecommendResponse extends BaseResponse {
	private List<YesterdayDetail> recommendData;

	public List<YesterdayDetail> getRecommendData() {
		return recommendData;
	}
}
