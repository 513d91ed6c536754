/*
 * One rate-trend point; both rate and time are strings, so plotting needs parsing.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class RateTrendInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rate;
	private String time;

	public String getRate() {
		return rate;
	}

	public String getTime() {
		return time;
	}
}
