/*
 * Reply holding RecommendDetailInfo rows as a private list, read only through getRecommendDetail.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendDetailInfo;
import java.util.List;

/** 收益明细 user/recommend/detail? */
public class RecommendDetailResponse extends BaseResponse {
	private List<RecommendDetailInfo> recommendDetail;

	public List<RecommendDetailInfo> getRecommendDetail() {
		return recommendDetail;
	}
}
