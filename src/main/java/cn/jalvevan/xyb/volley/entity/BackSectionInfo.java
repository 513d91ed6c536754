/*
 * One repayment plan row: title, deadline and period label as text, and the total amount as a
 * double, in public fields that also have getters.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 回款计划
 */
public class BackSectionInfo {

	public String br_title;
	public String deadline;
	public double totalAmount;
	public String periodsStr;

	public String getBr_title() {
		return br_title;
	}

	public String getDeadline() {
		return deadline;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public String getPeriodsStr() {
		return periodsStr;
	}
}
