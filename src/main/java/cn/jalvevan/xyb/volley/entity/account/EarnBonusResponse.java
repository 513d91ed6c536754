/*
 * Reply adding a bonus total, a recommend count and the per-person list; the total is stored, not
 * summed from the list, and nothing here checks it against the list.
 */
package cn.jalvevan.xyb.volley.entity.account;

import cn.jalvevan.xyb.volley.response.BaseResponse;
import java.util.List;

/** 推荐礼金 bonus/earn? */
public class EarnBonusResponse extends BaseResponse {
	private double totalBonus;
	private int recommendCount;
	private List<EarnBonus> earnBonus;

	public double getTotalBonus() {
		return totalBonus;
	}

	public int getRecommendCount() {
		return recommendCount;
	}

	public List<EarnBonus> getEarnBonus() {
		return earnBonus;
	}
}
