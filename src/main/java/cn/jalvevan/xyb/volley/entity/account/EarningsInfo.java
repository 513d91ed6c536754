/*
 * One income row: title, deadline and period as strings, amount as a double, exposed as public
 * fields and getters.
 */
package cn.jalvevan.xyb.volley.entity.account;

/**
 * 收益记录
 */
public class EarningsInfo {

	public String title;
	public String deadline;
	public double amount;
	public String periodsStr;

	public String getTitle() {
		return title;
	}

	public String getDeadline() {
		return deadline;
	}

	public double getAmount() {
		return amount;
	}

	public String getPeriodsStr() {
		return periodsStr;
	}
}
