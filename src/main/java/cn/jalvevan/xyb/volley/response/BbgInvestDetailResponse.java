/*
 * Reply exposing one order both as a public field and through getOrder().
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.BbgOrderInfo;

/**
 * bbg/invest/detail
 */
public class BbgInvestDetailResponse extends BaseResponse {

	public BbgOrderInfo order;

	public BbgOrderInfo getOrder() {
		return order;
	}
}
