/*
 * Quota, yesterIncome and investProgress as strings, with yesterRate as a double, in private
 * fields with getters. investProgress must be parsed before it can drive any numeric progress
 * value.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class RecommendProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String quota;
	private String yesterIncome;
	private double yesterRate;
	private String investProgress;

	public String getQuota() {
		return quota;
	}

	public String getYesterIncome() {
		return yesterIncome;
	}

	public double getYesterRate() {
		return yesterRate;
	}

	public String getInvestProgress() {
		return investProgress;
	}
}
