/*
 * Order reply giving an order number and order token; WybCreateOrderResponse has the same shape.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 蓝牙盒子充值下单
 */
public class WybBlueOrderResponse extends BaseResponse {

	private String orderno;
	private String ordertoken;

	public String getOrderno() {
		return orderno;
	}

	public String getOrdertoken() {
		return ordertoken;
	}
}
