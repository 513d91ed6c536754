package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

/**
 * 银行限额
 */
public class BankLimitInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String bankName;
	public int bankType;
	public String singleLimit;
	public String dayLimit;
	public String monthLimit;

	public String getBankName() {
		return bankName;
	}

	public int getBankType() {
		return bankType;
	}

	public String getSingleLimit() {
		return singleLimit;
	}

	public String getDayLimit() {
		return dayLimit;
	}

	public String getMonthLimit() {
		return monthLimit;
	}
}
