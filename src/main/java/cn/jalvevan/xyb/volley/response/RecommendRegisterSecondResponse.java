/*
 * Holds just the second-level list of registered users without orders and no count fields, unlike
 * the first-level response.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendRegisterInfo;

import java.util.List;

/**
 * 注册但未出单用户的二级列表
 */
public class RecommendRegisterSecondResponse extends BaseResponse {
	public List<RecommendRegisterInfo> data;

	public List<RecommendRegisterInfo> getData() {
		return data;
	}

	public void setData(List<RecommendRegisterInfo> data) {
		this.data = data;
	}

}
