/*
 * A username, bidDate and availableAmount, all strings, in public fields that also have getters;
 * the class is Serializable.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class JecordInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String username;
	public String bidDate;
	public String availableAmount;

	public String getUsername() {
		return username;
	}

	public String getBidDate() {
		return bidDate;
	}

	public String getAvailableAmount() {
		return availableAmount;
	}
}
