/*
 * Summary figures for one held item: a name plus deposit amount, total interest, the yester values
 * and the week rate. Every figure is a String, so arithmetic or comparison needs parsing first,
 * and an unset figure is null rather than zero.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class CurrentDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String depositAmount;
	private String totalInterest;
	private String yesterInterest;
	private String rateOfWeek;
	private String yesterIncome;

	public String getName() {
		return name;
	}

	public String getDepositAmount() {
		return depositAmount;
	}

	public String getTotalInterest() {
		return totalInterest;
	}

	public String getYesterInterest() {
		return yesterInterest;
	}

	public String getRateOfWeek() {
		return rateOfWeek;
	}

	public String getYesterIncome() {
		return yesterIncome;
	}
}
