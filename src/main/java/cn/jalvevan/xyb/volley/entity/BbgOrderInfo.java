/*
 * One investment order: amounts as doubles, dates and labels as strings, an int state, a reback
 * flag, and four rates held as BigDecimal. Every field is public and also has a getter.
 */
package cn.jalvevan.xyb.volley.entity;

import java.math.BigDecimal;

/**
 * 步步高投资订单
 */
public class BbgOrderInfo {

	public double amount;
	public double rebackAmount;
	public String rebackId;
	public String title;
	public String refundDate;
	public String refundTypeStr;
	public String interestDay;
	public String investDate;
	/**
	 * State is a bare int code, and this class does not define what its values mean.
	 */
	public int state;
	public double currRebackAmount;
	public boolean reback;
	/**
	 * The rate fields are BigDecimal, so unlike the double amounts they are null, not zero, when
	 * unset, and callers must check for null before calling methods on them.
	 */
	public BigDecimal baseRate;
	public BigDecimal paddRate;
	public BigDecimal maxRate;
	public BigDecimal actualRate;

	public double getAmount() {
		return amount;
	}

	public double getRebackAmount() {
		return rebackAmount;
	}

	public String getRebackId() {
		return rebackId;
	}

	public String getTitle() {
		return title;
	}

	public String getRefundDate() {
		return refundDate;
	}

	public String getRefundTypeStr() {
		return refundTypeStr;
	}

	public String getInterestDay() {
		return interestDay;
	}

	public String getInvestDate() {
		return investDate;
	}

	public int getState() {
		return state;
	}

	public double getCurrRebackAmount() {
		return currRebackAmount;
	}

	public boolean isReback() {
		return reback;
	}

	public BigDecimal getBaseRate() {
		return baseRate;
	}

	public BigDecimal getPaddRate() {
		return paddRate;
	}

	public BigDecimal getMaxRate() {
		return maxRate;
	}

	public BigDecimal getActualRate() {
		return actualRate;
	}
}
