/*
 * One page of users who placed orders, with the overall user count kept apart from the page's
 * list, so the count can differ from the list's size.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendInvestInfo;

import java.util.List;

/**
 * 出单成功用户列表(分页取数)
 */
public class RecommendInvestUserCmResponse extends BaseResponse {
	public String totalUsers; // 总数
	public List<RecommendInvestInfo> investUsers;

	public String getTotalUsers() {
		return totalUsers;
	}

	public void setTotalUsers(String totalUsers) {
		this.totalUsers = totalUsers;
	}

	public List<RecommendInvestInfo> getInvestUsers() {
		return investUsers;
	}

	public void setInvestUsers(List<RecommendInvestInfo> investUsers) {
		this.investUsers = investUsers;
	}

}
