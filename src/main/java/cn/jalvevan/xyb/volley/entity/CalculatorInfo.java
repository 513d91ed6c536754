/*
 * A calculator result row: a month count as an int, and a rate and an income as doubles, read only
 * through getters.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class CalculatorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int month;
	private double rate;
	private double income;

	public int getMonth() {
		return month;
	}

	public double getRate() {
		return rate;
	}

	public double getIncome() {
		return income;
	}
}
