/*
 * Reply confirming an order with its date, id and product type, all strings read through getters.
 */
package cn.jalvevan.xyb.volley.response;

public class BBGDoInvestResponse extends BaseResponse {

	private String orderDate;
	private String orderId;
	private String productType;

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductType() {
		return productType;
	}
}
