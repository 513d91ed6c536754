/*
 * Serializable record of one fixed-term product with identity, rates, amounts, investment limits,
 * dates and display strings. Everything is read through getters except perunit, which also has a
 * setter. ProductFormat copies a subset of these values into a ProductCcInfo.
 */
package cn.jalvevan.xyb.volley.entity.financing;

import java.io.Serializable;

public class CcProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String typeStr;
	private double rate;
	private double addRate;
	private double amount;
	/**
	 * soldAmount and restAmount are both stored; nothing keeps amount equal to their sum, e.g.
	 * 10000 with 4000 sold and 6000 rest.
	 */
	private double soldAmount;
	private double restAmount;
	private int restInvestCount;
	private double minBidAmount;
	private int state;
	/**
	 * Field and getter may both be named isNew because Java keeps fields and methods in separate
	 * namespaces.
	 */
	private boolean isNew;
	private String periodsStr;
	private String refundTypeString;
	private double investProgress;
	private String interestDate;
	private String interestDay;
	private String lastRefundDate;
	private int zzyDefaultCount;
	private String perunit;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public double getRate() {
		return rate;
	}

	public double getAddRate() {
		return addRate;
	}

	public double getAmount() {
		return amount;
	}

	public double getSoldAmount() {
		return soldAmount;
	}

	public double getRestAmount() {
		return restAmount;
	}

	public int getRestInvestCount() {
		return restInvestCount;
	}

	public double getMinBidAmount() {
		return minBidAmount;
	}

	public int getState() {
		return state;
	}

	public boolean isNew() {
		return isNew;
	}

	public String getPeriodsStr() {
		return periodsStr;
	}

	public String getRefundTypeString() {
		return refundTypeString;
	}

	public double getInvestProgress() {
		return investProgress;
	}

	public String getInterestDate() {
		return interestDate;
	}

	public String getInterestDay() {
		return interestDay;
	}

	public String getLastRefundDate() {
		return lastRefundDate;
	}

	public int getZzyDefaultCount() {
		return zzyDefaultCount;
	}

	public String getPerunit() {
		return perunit;
	}

	/**
	 * The only setter, letting a caller change perunit after the object is filled.
	 */
	public void setPerunit(String perunit) {
		this.perunit = perunit;
	}
}
