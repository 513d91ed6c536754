/*
 * One package offer: price and discount as doubles, score as an int, year both as a raw string and
 * a display string.
 */
package cn.jalvevan.xyb.volley.entity.my;

/** 一个会员套餐 */
public class ComboInfo {
	private double amount;
	private int score;
	private String year;
	private String yearStr;
	private double discount;

	public double getAmount() {
		return amount;
	}

	public int getScore() {
		return score;
	}

	public String getYear() {
		return year;
	}

	public String getYearStr() {
		return yearStr;
	}

	public double getDiscount() {
		return discount;
	}
}
