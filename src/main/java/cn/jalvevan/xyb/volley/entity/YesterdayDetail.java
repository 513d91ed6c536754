/*
 * Per-level report totals; relationlevel is the only field with a setter, so a caller can relabel
 * a level while the counts and amounts stay as filled.
 */
package cn.jalvevan.xyb.volley.entity;

/** 联盟报表一级的统计：层级（0 为一级）、注册人数、投资额、收益 */
public class YesterdayDetail {
	private int relationlevel;
	private int registerNum;
	private double totalAmount;
	private double incomeAmount;

	public int getRelationlevel() {
		return relationlevel;
	}

	public void setRelationlevel(int relationlevel) {
		this.relationlevel = relationlevel;
	}

	public int getRegisterNum() {
		return registerNum;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public double getIncomeAmount() {
		return incomeAmount;
	}
}
