/*
 * One income entry: gainDate and yesterIncome, both kept as strings and read only through getters;
 * the class is Serializable.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class CurrentIncomeDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gainDate;
	private String yesterIncome;

	public String getGainDate() {
		return gainDate;
	}

	public String getYesterIncome() {
		return yesterIncome;
	}
}
