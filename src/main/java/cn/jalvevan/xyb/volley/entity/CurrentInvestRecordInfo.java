/*
 * One trade entry with username, amount, tradeTime and tradeType, all strings. The amount must be
 * parsed before summing, and the type is text, not a code.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class CurrentInvestRecordInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String amount;
	private String tradeTime;
	private String tradeType;

	public String getUsername() {
		return username;
	}

	public String getAmount() {
		return amount;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public String getTradeType() {
		return tradeType;
	}
}
