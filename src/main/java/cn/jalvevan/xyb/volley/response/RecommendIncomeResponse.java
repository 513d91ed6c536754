/*
 * Holds referral income: two aggregate amounts stored as Strings and a list of per-entry income
 * records, each reachable through its public field or its accessor.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendIncomeInfo;

import java.util.List;

/**
 * 推荐收益
 */
public class RecommendIncomeResponse extends BaseResponse {

	public String totalAmount;
	public String totalAssignedAmount;

	public String getTotalAssignedAmount() {
		return totalAssignedAmount;
	}

	public void setTotalAssignedAmount(String totalAssignedAmount) {
		this.totalAssignedAmount = totalAssignedAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Stored as given, so a null or empty list passes through unchanged.
	 */
	public List<RecommendIncomeInfo> incomes;

	public List<RecommendIncomeInfo> getIncomes() {
		return incomes;
	}

	public void setIncomes(List<RecommendIncomeInfo> incomes) {
		this.incomes = incomes;
	}

}
