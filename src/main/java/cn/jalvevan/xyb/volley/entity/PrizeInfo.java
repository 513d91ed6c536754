/*
 * One prize record with id, name, code and price as strings, an int state, three dates, and a
 * nested DeliverInfo. Fields are private with getters only.
 */
package cn.jalvevan.xyb.volley.entity;

/** 一条中奖记录；state 0 待领取，1 已领取，2 已过期 */
public class PrizeInfo {
	private String prizeLogId;
	private String prizeName;
	private String prizeCode;
	private String prizePrice;
	private int state;
	private String applyDate;
	private String createdDate;
	private String endDate;
	/**
	 * Null until filled, so callers must check it before reading any shipping fields.
	 */
	private DeliverInfo deliverInfo;

	public String getPrizeLogId() {
		return prizeLogId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public String getPrizeCode() {
		return prizeCode;
	}

	public String getPrizePrice() {
		return prizePrice;
	}

	public int getState() {
		return state;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public DeliverInfo getDeliverInfo() {
		return deliverInfo;
	}
}
