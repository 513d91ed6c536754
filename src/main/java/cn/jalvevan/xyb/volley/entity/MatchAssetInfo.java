package cn.jalvevan.xyb.volley.entity;

/**
 * 匹配资产
 */
public class MatchAssetInfo {

	public int productType;
	public String projectId;

	public int getProductType() {
		return productType;
	}

	public String getProjectId() {
		return projectId;
	}
}
