/*
 * Order reply giving an order number and token, shaped like WybBlueOrderResponse.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 刷卡器充值下单
 */
public class WybCreateOrderResponse extends BaseResponse {

	private String orderno;
	private String ordertoken;

	public String getOrderno() {
		return orderno;
	}

	public String getOrdertoken() {
		return ordertoken;
	}
}
