/*
 * Order reply giving the phone number, user id, order number and pay type, private with getters;
 * PayResponse carries the same four fields.
 */
package cn.jalvevan.xyb.volley.response;

/**
 * 快钱下单（发送短信验证码）
 */
public class KQOrderResponse extends BaseResponse {

	private String mobilePhone;
	private String userId;
	private String orderno;
	private int payType;

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getUserId() {
		return userId;
	}

	public String getOrderno() {
		return orderno;
	}

	public int getPayType() {
		return payType;
	}
}
