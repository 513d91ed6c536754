/*
 * Reply wrapping one BBGProduct, null until the object is filled.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.BBGProduct;

public class BBGProductInfoResponse extends BaseResponse {

	private BBGProduct product;

	public BBGProduct getProduct() {
		return product;
	}
}
