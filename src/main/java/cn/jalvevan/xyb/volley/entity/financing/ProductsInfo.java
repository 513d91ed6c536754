/*
 * One investment row for the user, with public fields and getters for amounts, income, rates,
 * dates, state codes and the ids of the order and project.
 */
package cn.jalvevan.xyb.volley.entity.financing;

/**
 * 我的投资项目
 */
public class ProductsInfo {

	public String title;
	public String investDate;
	public double amount;
	public double income;
	public String monthes2Return;
	public int projectType;
	public String restDay;
	public int assignState;
	public int orderState;
	/**
	 * actualRate and addRate are stored apart, e.g. 9.0 and 1.0; nothing here sums them.
	 */
	public double actualRate;
	public double addRate;
	/**
	 * Both ids are strings, so compare them with equals, not ==.
	 */
	public String orderId;
	public String projectId;
	public boolean assigner;

	public String getTitle() {
		return title;
	}

	public String getInvestDate() {
		return investDate;
	}

	public double getAmount() {
		return amount;
	}

	public double getIncome() {
		return income;
	}

	public String getMonthes2Return() {
		return monthes2Return;
	}

	public int getProjectType() {
		return projectType;
	}

	public String getRestDay() {
		return restDay;
	}

	public int getAssignState() {
		return assignState;
	}

	public int getOrderState() {
		return orderState;
	}

	public double getActualRate() {
		return actualRate;
	}

	public double getAddRate() {
		return addRate;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProjectId() {
		return projectId;
	}

	public boolean isAssigner() {
		return assigner;
	}
}
