/*
 * Reply carrying the income rows and a stored total; the list is null until filled, so check
 * before iterating.
 */
package cn.jalvevan.xyb.volley.entity.account;

import cn.jalvevan.xyb.volley.response.BaseResponse;
import java.util.List;

/**
 * user/income
 */
public class EarningsResponse extends BaseResponse {

	public List<EarningsInfo> incomes;
	public double totalIncome;

	public List<EarningsInfo> getIncomes() {
		return incomes;
	}

	public double getTotalIncome() {
		return totalIncome;
	}
}
