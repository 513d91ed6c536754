/*
 * Holds registered users who have not placed orders, with three counts and the user list; every
 * count is a String, so summing them needs parsing first.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendRegisterInfo;

import java.util.List;

/**
 * 注册但未出单用户的详情查询（一级）
 */
public class RecommendRegisterResponse extends BaseResponse {
	/**
	 * Nothing here ties this value to firstRecommendCount plus secondRecommendCount; the three are
	 * stored separately, exactly as given.
	 */
	public String totalRecommendCount; // 总数
	public String firstRecommendCount;// 一级用户数
	public String secondRecommendCount;// 二级用户数
	/**
	 * The list's size is not checked against any of the counts.
	 */
	public List<RecommendRegisterInfo> data;

	public String getTotalRecommendCount() {
		return totalRecommendCount;
	}

	public void setTotalRecommendCount(String totalRecommendCount) {
		this.totalRecommendCount = totalRecommendCount;
	}

	public String getFirstRecommendCount() {
		return firstRecommendCount;
	}

	public void setFirstRecommendCount(String firstRecommendCount) {
		this.firstRecommendCount = firstRecommendCount;
	}

	public String getSecondRecommendCount() {
		return secondRecommendCount;
	}

	public void setSecondRecommendCount(String secondRecommendCount) {
		this.secondRecommendCount = secondRecommendCount;
	}

	public List<RecommendRegisterInfo> getData() {
		return data;
	}

	public void setData(List<RecommendRegisterInfo> data) {
		this.data = data;
	}

	
}
