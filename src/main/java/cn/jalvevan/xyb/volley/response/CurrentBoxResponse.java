/*
 * Reply wrapping one recommended product, read through getProduct; there is no setter.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.RecommendProductInfo;

public class CurrentBoxResponse extends BaseResponse {

	private RecommendProductInfo product;

	public RecommendProductInfo getProduct() {
		return product;
	}
}
