/*
 * Holds a public SignInfo, the type PayResponse uses for resultData.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.SignInfo;

/**
 * 连连支付签约：签名后的订单信息
 */
public class SignResponse extends BaseResponse {

	public SignInfo resultData;
}
