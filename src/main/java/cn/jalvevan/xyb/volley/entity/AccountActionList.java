/*
 * Holds one row of a list: an amount as a double, plus a creation date and an issue-type label as
 * text, each read through a getter.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 礼金明细
 */
public class AccountActionList {

	public double amount;
	public String createDate;
	public String issueTypeStr;

	public double getAmount() {
		return amount;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getIssueTypeStr() {
		return issueTypeStr;
	}
}
