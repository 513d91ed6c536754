/*
 * An asset with an int productType, plus projectId and title as strings, in public fields with
 * getters.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 匹配资产
 */
public class MatchAssetInfo {

	public int productType;
	public String projectId;
	public String title;

	public int getProductType() {
		return productType;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getTitle() {
		return title;
	}
}
