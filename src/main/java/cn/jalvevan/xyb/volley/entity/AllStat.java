/*
 * Two read-only totals; with no setters, these private fields can only be filled by reflection.
 */
package cn.jalvevan.xyb.volley.entity;

/** 注册人数和投资总额 */
public class AllStat {
	private int registerNum;
	private double totalAmount;

	public int getRegisterNum() {
		return registerNum;
	}

	public double getTotalAmount() {
		return totalAmount;
	}
}
