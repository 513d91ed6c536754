/*
 * One frozen-funds entry: a description and date as text, and the amount as a double.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 冻结明细
 */
public class FreezeDetailInfo {

	public String description;
	public String createdDate;
	public double amount;

	public String getDescription() {
		return description;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public double getAmount() {
		return amount;
	}
}
