/*
 * Reply wrapping one CcProduct, the element type of CcProductResponse's list.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.financing.CcProduct;

public class WeekDetailResponse extends BaseResponse {

	private CcProduct product;

	public CcProduct getProduct() {
		return product;
	}
}
