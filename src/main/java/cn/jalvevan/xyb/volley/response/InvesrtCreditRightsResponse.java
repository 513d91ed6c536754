/*
 * Order reply with an order id and product type, both private with getters.
 */
package cn.jalvevan.xyb.volley.response;

public class InvesrtCreditRightsResponse extends BaseResponse {

	private String orderId;
	private String productType;

	public String getOrderId() {
		return orderId;
	}

	public String getProductType() {
		return productType;
	}
}
