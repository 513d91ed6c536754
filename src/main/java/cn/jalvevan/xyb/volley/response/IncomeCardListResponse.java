/*
 * Reply listing CardInfo cards along with a separate int count of overdue cards; both are public
 * and have getters.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.CardInfo;
import java.util.List;

/**
 * user/increaseCard
 */
public class IncomeCardListResponse extends BaseResponse {

	public int overdueCards;
	public List<CardInfo> cards;

	public int getOverdueCards() {
		return overdueCards;
	}

	public List<CardInfo> getCards() {
		return cards;
	}
}
