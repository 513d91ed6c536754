/*
 * One draw record: a description, a creation date and sendStr, all strings in public fields with
 * getters.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 抽奖明细
 */
public class LuckdrawDetailInfo {

	public String description;
	public String createdDate;
	public String sendStr;

	public String getDescription() {
		return description;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getSendStr() {
		return sendStr;
	}
}
