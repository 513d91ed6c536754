/*
 * Wraps one RecommendDetail holding the accumulated referral figures; the field stays null until
 * it is set.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendDetail;

/**
 * 推荐入口档期累计收益（收益详情）
 */
public class RecommendInvestDetailResponse extends BaseResponse {

	public RecommendDetail detail;

	public RecommendDetail getDetail() {
		return detail;
	}

	public void setDetail(RecommendDetail detail) {
		this.detail = detail;
	}

}
