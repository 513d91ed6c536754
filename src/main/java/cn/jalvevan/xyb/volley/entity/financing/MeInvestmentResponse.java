/*
 * Reply adding the user's investment rows and a stored total lent amount; products stays null
 * until filled.
 */
package cn.jalvevan.xyb.volley.entity.financing;

import cn.jalvevan.xyb.volley.response.BaseResponse;
import java.util.List;

/**
 * invest/myInvest
 */
public class MeInvestmentResponse extends BaseResponse {

	public List<ProductsInfo> products;
	public double totalLoanedAmount;

	public List<ProductsInfo> getProducts() {
		return products;
	}

	public double getTotalLoanedAmount() {
		return totalLoanedAmount;
	}
}
