/*
 * Describes one product offer: an id, a title, a rate range from baseRate to maxRate, and bid
 * amounts and progress as doubles. Fields are private with getters only, and the class is
 * Serializable so it can be passed through Java serialization.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class BBGProduct implements Serializable {

	/**
	 * Fixed at 1, so adding fields later does not by itself stop older serialized copies from
	 * loading.
	 */
	private static final long serialVersionUID = 1L;

	private long projectId;
	private String title;
	private double baseRate;
	private double maxRate;
	private double minBidAmount;
	private double restAmount;
	private double soldAmount;
	private double investProgress;
	private String productUrl;

	public long getProjectId() {
		return projectId;
	}

	public String getTitle() {
		return title;
	}

	public double getBaseRate() {
		return baseRate;
	}

	public double getMaxRate() {
		return maxRate;
	}

	public double getMinBidAmount() {
		return minBidAmount;
	}

	public double getRestAmount() {
		return restAmount;
	}

	public double getSoldAmount() {
		return soldAmount;
	}

	public double getInvestProgress() {
		return investProgress;
	}

	public String getProductUrl() {
		return productUrl;
	}
}
