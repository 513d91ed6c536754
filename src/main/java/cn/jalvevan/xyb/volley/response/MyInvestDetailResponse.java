/*
 * Reply holding a single InvestDetail, reachable as the public field or through getProductInfo.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.InvestDetail;

/**
 * invest/detail
 */
public class MyInvestDetailResponse extends BaseResponse {

	public InvestDetail productInfo;

	public InvestDetail getProductInfo() {
		return productInfo;
	}
}
