/*
 * Per-bank limits for single, daily and monthly amounts, held as doubles. Any limit that is never
 * assigned reads as 0.0, the default for a double field, so zero cannot be told apart from unset.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

/**
 * 银行限额
 */
public class BankLimitInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String bankName;
	public int bankType;
	public double singleLimit;
	public double dayLimit;
	public double monthLimit;

	public String getBankName() {
		return bankName;
	}

	public int getBankType() {
		return bankType;
	}

	public double getSingleLimit() {
		return singleLimit;
	}

	public double getDayLimit() {
		return dayLimit;
	}

	public double getMonthLimit() {
		return monthLimit;
	}
}
