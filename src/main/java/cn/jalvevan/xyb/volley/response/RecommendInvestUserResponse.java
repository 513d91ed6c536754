/*
 * Has the same fields as the paged variant: a total user count held as a String and a list of
 * users who placed orders; callers must parse the count before comparing it numerically.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendInvestInfo;

import java.util.List;

/**
 * 出单成功用户列表(数字累加器)
 */
public class RecommendInvestUserResponse extends BaseResponse {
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
