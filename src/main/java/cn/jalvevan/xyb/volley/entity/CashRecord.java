/*
 * One withdrawal entry with its id, date text, amount and state label. The cancel flag is false
 * unless set, so a missing value reads the same as false.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 提现记录
 */
public class CashRecord {

	public String moneyWithdrawStateString;
	public String dateStr;
	public double moneyAmount;
	public String id;
	public boolean cancel;

	public String getMoneyWithdrawStateString() {
		return moneyWithdrawStateString;
	}

	public String getDateStr() {
		return dateStr;
	}

	public double getMoneyAmount() {
		return moneyAmount;
	}

	public String getId() {
		return id;
	}

	public boolean isCancel() {
		return cancel;
	}
}
