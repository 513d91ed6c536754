/*
 * A card with an id, type, rate, etime and usable flag. It has no setters, so it can only be
 * filled by reflection, and usable reads false when unset. The class is Serializable.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class IncomeCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int cardType;
	private double rate;
	private String etime;
	private boolean usable;

	public int getId() {
		return id;
	}

	public int getCardType() {
		return cardType;
	}

	public double getRate() {
		return rate;
	}

	public String getEtime() {
		return etime;
	}

	public boolean isUsable() {
		return usable;
	}
}
