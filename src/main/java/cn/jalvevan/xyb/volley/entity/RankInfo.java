/*
 * A user name, an int register count and a double income amount, readable through getters only.
 */
package cn.jalvevan.xyb.volley.entity;

/** 排行榜的一行 */
public class RankInfo {
	private String userName;
	private int registerNum;
	private double incomeAmount;

	public String getUserName() {
		return userName;
	}

	public int getRegisterNum() {
		return registerNum;
	}

	public double getIncomeAmount() {
		return incomeAmount;
	}
}
