/*
 * Holds a single asset, not a list: projectId, projectName, an int productType, and holdAmount and
 * holdTime as strings. Fields are private with getters only, and the class is Serializable.
 */
package cn.jalvevan.xyb.volley.entity;

import java.io.Serializable;

public class MatchAssetList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectName;
	private int productType;
	private String holdAmount;
	private String holdTime;

	public String getProjectId() {
		return projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public int getProductType() {
		return productType;
	}

	public String getHoldAmount() {
		return holdAmount;
	}

	public String getHoldTime() {
		return holdTime;
	}
}
