/*
 * Full detail of one investment: titles, dates and state labels as text, amounts and rates as
 * doubles, an int projectState, a list of PeriodsInfo rows, and the canTransfer and assigner
 * flags. Every field is public and has a matching getter, so code can read a value either way and
 * can also write fields directly.
 */
package cn.jalvevan.xyb.volley.entity;

import java.util.List;

/**
 * 投资详情
 */
public class InvestDetail {

	public double assignProgress;
	public String title;
	public double actualRate;
	public double addRate;
	public double restAmount;
	public double amount;
	public double acceptAmount;
	public String assignDate;
	/**
	 * projectState holds the int code and projectStateStr holds separate text; nothing here keeps
	 * the two in step.
	 */
	public int projectState;
	public String projectStateStr;
	public String refundTypeStr;
	public String investDate;
	public double income;
	public String assignStateStr;
	public String currentDate;
	public String refundDate;
	/**
	 * Null rather than empty when never set. getPeriodsList returns this same list object, so
	 * changes made through it alter this InvestDetail.
	 */
	public List<PeriodsInfo> periodsList;
	public boolean canTransfer;
	public boolean assigner;
	public String productType;

	public double getAssignProgress() {
		return assignProgress;
	}

	public String getTitle() {
		return title;
	}

	public double getActualRate() {
		return actualRate;
	}

	public double getAddRate() {
		return addRate;
	}

	public double getRestAmount() {
		return restAmount;
	}

	public double getAmount() {
		return amount;
	}

	public double getAcceptAmount() {
		return acceptAmount;
	}

	public String getAssignDate() {
		return assignDate;
	}

	public int getProjectState() {
		return projectState;
	}

	public String getProjectStateStr() {
		return projectStateStr;
	}

	public String getRefundTypeStr() {
		return refundTypeStr;
	}

	public String getInvestDate() {
		return investDate;
	}

	public double getIncome() {
		return income;
	}

	public String getAssignStateStr() {
		return assignStateStr;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public String getRefundDate() {
		return refundDate;
	}

	public List<PeriodsInfo> getPeriodsList() {
		return periodsList;
	}

	public boolean isCanTransfer() {
		return canTransfer;
	}

	public boolean isAssigner() {
		return assigner;
	}

	public String getProductType() {
		return productType;
	}
}
