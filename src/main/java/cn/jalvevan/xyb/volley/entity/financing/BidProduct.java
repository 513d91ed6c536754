/*
 * Serializable read-only listing of one bid product: identity, rates, amounts, progress, state
 * codes and display strings. All fields are private with getters only, so values arrive through
 * reflection or deserialization and otherwise stay 0, false or null.
 */
package cn.jalvevan.xyb.volley.entity.financing;

import java.io.Serializable;

public class BidProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * Nothing here combines baseRate and addRate; a caller wanting both adds them, e.g. 8.0 + 1.5
	 * = 9.5.
	 */
	private double baseRate;
	private double addRate;
	private double bidProgressRate;
	private double bidRequestAmount;
	private double bidRequestBal;
	private String bidRequestSort;
	/**
	 * bidRequestState, creditLevel and ptype are kept as raw int codes.
	 */
	private int bidRequestState;
	private int creditLevel;
	private double currentSum;
	private String monthes2ReturnStr;
	private String returnTypeString;
	private int ptype;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public double getBaseRate() {
		return baseRate;
	}

	public double getAddRate() {
		return addRate;
	}

	public double getBidProgressRate() {
		return bidProgressRate;
	}

	public double getBidRequestAmount() {
		return bidRequestAmount;
	}

	public double getBidRequestBal() {
		return bidRequestBal;
	}

	public String getBidRequestSort() {
		return bidRequestSort;
	}

	public int getBidRequestState() {
		return bidRequestState;
	}

	public int getCreditLevel() {
		return creditLevel;
	}

	public double getCurrentSum() {
		return currentSum;
	}

	public String getMonthes2ReturnStr() {
		return monthes2ReturnStr;
	}

	public String getReturnTypeString() {
		return returnTypeString;
	}

	public int getPtype() {
		return ptype;
	}
}
