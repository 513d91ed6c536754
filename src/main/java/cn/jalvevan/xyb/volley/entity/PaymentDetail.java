/*
 * One repayment row: title, deadline and state label as text, with principal, interest and
 * addInterest kept as separate doubles, so any total must be summed by the reader.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 回款明细
 */
public class PaymentDetail {

	public String title;
	public String deadline;
	public double principal;
	public double interest;
	public double addInterest;
	public String stateStr;

	public String getTitle() {
		return title;
	}

	public String getDeadline() {
		return deadline;
	}

	public double getPrincipal() {
		return principal;
	}

	public double getInterest() {
		return interest;
	}

	public double getAddInterest() {
		return addInterest;
	}

	public String getStateStr() {
		return stateStr;
	}
}
