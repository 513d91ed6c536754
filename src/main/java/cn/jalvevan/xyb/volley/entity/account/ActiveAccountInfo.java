/*
 * Two doubles, the deposit and yesterday's interest, with getters; both default to 0.0.
 */
package cn.jalvevan.xyb.volley.entity.account;

/**
 * 活期宝账户
 */
public class ActiveAccountInfo {

	public double depositAmount;
	public double yesterInterest;

	public double getDepositAmount() {
		return depositAmount;
	}

	public double getYesterInterest() {
		return yesterInterest;
	}
}
