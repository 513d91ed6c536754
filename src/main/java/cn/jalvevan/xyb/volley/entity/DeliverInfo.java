/*
 * Shipping details for one prize: an int state, apply and deliver dates, the express company and
 * number, and the receiver's name, phone and address as strings. PrizeInfo holds one of these as a
 * field, and this class is Serializable on its own.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

/** 奖品的发货信息；state 0 未发货，1 已发货 */
public class DeliverInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when never set, which is also a real state code, so an unfilled object reads
	 * as holding that state.
	 */
	private int state;
	private String applyDate;
	private String deliverDate;
	private String expressCompany;
	private String expressNo;
	private String receiverName;
	private String receiverPhone;
	private String receiverAddress;

	public int getState() {
		return state;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public String getDeliverDate() {
		return deliverDate;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}
}
