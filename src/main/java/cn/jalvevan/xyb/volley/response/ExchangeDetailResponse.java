/*
 * Reply holding a list of ExchangeDetailInfo entries, reachable both as the public field and
 * through getExchangeList.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.ExchangeDetailInfo;
import java.util.List;

/**
 * account/exchangeDetail
 */
public class ExchangeDetailResponse extends BaseResponse {

	public List<ExchangeDetailInfo> exchangeList;

	public List<ExchangeDetailInfo> getExchangeList() {
		return exchangeList;
	}
}
