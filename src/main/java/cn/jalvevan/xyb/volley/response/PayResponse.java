/*
 * Routing reply for a payment whose payType decides which of the other fields matter. Unlike most
 * replies here it has setters, for payType, phone, user id and order number, so a caller can fill
 * or adjust it after receipt; resultData can only be read.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.SignInfo;

/**
 * 充值支付路由：payType 5 为连连支付（resultData 为签名后的订单），10 为快钱短信验证码支付
 */
public class PayResponse extends BaseResponse {

	private int payType;
	private SignInfo resultData;
	private String mobilePhone;
	private String userId;
	private String orderno;

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public SignInfo getResultData() {
		return resultData;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
}
