/*
 * Carries a public list of RecommendInfo entries under the field name data.
 */
package cn.jalvevan.xyb.volley.response;

import java.util.List;

import cn.jalvevan.xyb.volley.entity.RecommendInfo;

/** 推荐投资 user/cm/recommend/invest? */
public class RecommendInvestResponse extends BaseResponse {
	public List<RecommendInfo> data;
}
