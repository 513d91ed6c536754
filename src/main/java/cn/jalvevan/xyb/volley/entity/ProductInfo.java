/*
 * Product listing in which nearly every value, rates and amounts included, is a String, so numbers
 * must be parsed before use. Visibility is mixed: minBidAmount, currentSum and creditLevel are
 * private with getters; addRate, bidRequestSort, bidRequestState and guaranteeMode are public
 * without getters; the rest are public with getters.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String description;
	public String baseRate;
	public String addRate;
	public String bidProgressRate;
	public String bidRequestAmount;
	public String bidRequestBal;
	private String minBidAmount;
	private String currentSum;
	public String monthes2ReturnStr;
	public String returnTypeString;
	/**
	 * creditLevel is an int code, not text, and reads 0 when never set.
	 */
	private int creditLevel;
	public String bidRequestSort;
	public int bidRequestState;
	public String guaranteeMode;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getBaseRate() {
		return baseRate;
	}

	public String getBidProgressRate() {
		return bidProgressRate;
	}

	public String getBidRequestAmount() {
		return bidRequestAmount;
	}

	public String getBidRequestBal() {
		return bidRequestBal;
	}

	public String getMinBidAmount() {
		return minBidAmount;
	}

	public String getCurrentSum() {
		return currentSum;
	}

	public String getMonthes2ReturnStr() {
		return monthes2ReturnStr;
	}

	public String getReturnTypeString() {
		return returnTypeString;
	}

	public int getCreditLevel() {
		return creditLevel;
	}
}
