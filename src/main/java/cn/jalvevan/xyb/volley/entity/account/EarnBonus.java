/*
 * Read-only entry with names, an amount and an invest flag; the private fields have no setters, so
 * they can only be filled reflectively.
 */
package cn.jalvevan.xyb.volley.entity.account;

/** 一位被推荐人带来的礼金 */
public class EarnBonus {
	private String username;
	private String realName;
	private double amount;
	private boolean invest;

	public String getUsername() {
		return username;
	}

	public String getRealName() {
		return realName;
	}

	public double getAmount() {
		return amount;
	}

	public boolean isInvest() {
		return invest;
	}
}
