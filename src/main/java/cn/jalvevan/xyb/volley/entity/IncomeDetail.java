/*
 * Public fields only: income is a boolean kept beside a separate amount and balance.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 资金明细
 */
public class IncomeDetail {

	public String accountActionTypeString;
	public String dateStr;
	public boolean income;
	public double amount;
	public double balance;
}
