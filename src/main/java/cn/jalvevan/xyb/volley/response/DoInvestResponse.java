/*
 * Order reply: id and product type via getters, plus a public order date.
 */
package cn.jalvevan.xyb.volley.response;

public class DoInvestResponse extends BaseResponse {

	private String orderId;
	private String productType;
	public String orderDate;

	public String getOrderId() {
		return orderId;
	}

	public String getProductType() {
		return productType;
	}
}
