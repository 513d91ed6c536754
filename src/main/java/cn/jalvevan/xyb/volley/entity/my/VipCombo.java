/*
 * Bundles the offer list with the user's score and usable balance; combos is null until filled.
 */
package cn.jalvevan.xyb.volley.entity.my;

import java.util.List;

/** 会员套餐列表和可用余额、积分 */
public class VipCombo {
	private List<ComboInfo> combos;
	private int score;
	private double usableAmount;

	public List<ComboInfo> getCombos() {
		return combos;
	}

	public int getScore() {
		return score;
	}

	public double getUsableAmount() {
		return usableAmount;
	}
}
