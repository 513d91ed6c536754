/*
 * Order reply: order id and product type through getters, plus three date strings kept as public
 * fields.
 */
package cn.jalvevan.xyb.volley.response;

public class DoInvestCcResponse extends BaseResponse {

	private String orderId;
	private String productType;
	public String orderDate;
	public String startDate;
	public String toAccountDate;

	public String getOrderId() {
		return orderId;
	}

	public String getProductType() {
		return productType;
	}
}
