/*
 * Reply holding a list of IncomeCard entries, exposed read-only through getCards.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.IncomeCard;
import java.util.List;

public class IncomeListResponse extends BaseResponse {

	private List<IncomeCard> cards;

	public List<IncomeCard> getCards() {
		return cards;
	}
}
