/*
 * Serializable read-only record of title, amount and creation time, all strings, so the amount
 * must be parsed before any arithmetic.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class TurnOutInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String amount;
	private String createTime;

	public String getTitle() {
		return title;
	}

	public String getAmount() {
		return amount;
	}

	public String getCreateTime() {
		return createTime;
	}
}
