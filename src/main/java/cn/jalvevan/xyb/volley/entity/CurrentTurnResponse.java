/*
 * Extends BaseResponse, so it carries whatever that base holds, and adds quota, usableAmount and
 * depositAmount as strings and yesterRate as a double, each read-only.
 */
package cn.jalvevan.xyb.volley.entity;

import cn.jalvevan.xyb.volley.response.BaseResponse;

public class CurrentTurnResponse extends BaseResponse {

	private String quota;
	private String usableAmount;
	private String depositAmount;
	private double yesterRate;

	public String getQuota() {
		return quota;
	}

	public String getUsableAmount() {
		return usableAmount;
	}

	public String getDepositAmount() {
		return depositAmount;
	}

	public double getYesterRate() {
		return yesterRate;
	}
}
