/*
 * Reply holding a list of CurrentIncomeDetailInfo profit entries, exposed only through
 * getProfitList.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.CurrentIncomeDetailInfo;
import java.util.List;

public class CurrentIncomeListResp extends BaseResponse {

	private List<CurrentIncomeDetailInfo> profitList;

	public List<CurrentIncomeDetailInfo> getProfitList() {
		return profitList;
	}
}
