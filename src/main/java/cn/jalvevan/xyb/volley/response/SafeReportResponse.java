/*
 * Reply with the total invested and deposit amounts, both kept as strings and read through
 * getters.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 安全保障统计返回
 */
public class SafeReportResponse extends BaseResponse {

	private String totalInvestAmount;
	private String depositAmount;

	public String getTotalInvestAmount() {
		return totalInvestAmount;
	}

	public String getDepositAmount() {
		return depositAmount;
	}
}
