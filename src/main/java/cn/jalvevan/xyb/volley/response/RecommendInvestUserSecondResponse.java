/*
 * Holds only a list of users who placed orders and no count field, so any total has to come from
 * the list's size.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendInvestInfo;

import java.util.List;

/**
 * 出单成功用户的二级列表
 */
public class RecommendInvestUserSecondResponse extends BaseResponse {
	public List<RecommendInvestInfo> investUsers;

	public List<RecommendInvestInfo> getInvestUsers() {
		return investUsers;
	}

	public void setInvestUsers(List<RecommendInvestInfo> investUsers) {
		this.investUsers = investUsers;
	}
	
	
}
