/*
 * Only state has a getter; stateStr, dateStr and amount are read directly.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 充值记录
 */
public class RechargeRecord {

	public String stateStr;
	public String dateStr;
	public double amount;
	public int state;

	public int getState() {
		return state;
	}
}
