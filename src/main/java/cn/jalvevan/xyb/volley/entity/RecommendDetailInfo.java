/*
 * A mobile phone, a total amount as a double and a created date, in private fields with getters
 * only.
 */
package cn.jalvevan.xyb.volley.entity;

/** 收益明细的一行 */
public class RecommendDetailInfo {
	private String mobilePhone;
	private double totalAmount;
	private String createdDate;

	public String getMobilePhone() {
		return mobilePhone;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public String getCreatedDate() {
		return createdDate;
	}
}
