/*
 * Carries one app version's details as strings only, including need and sizeStr, so callers must
 * parse any of them they compare or compute with.
 */
package cn.jalvevan.xyb.volley.entity;

/** A released app version, as version/update? sends it. */
public class AppInfo {

	/**
	 * Compared as text, "1.10" sorts before "1.9", so version checks must parse this value.
	 */
	private String appVersion;
	private String need;
	private String remark;
	private String appUrl;
	private String imgUrls;
	private String sizeStr;
	private String versionDate;

	public String getAppVersion() {
		return appVersion;
	}

	public String getNeed() {
		return need;
	}

	public String getRemark() {
		return remark;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getImgUrls() {
		return imgUrls;
	}

	public String getSizeStr() {
		return sizeStr;
	}

	public String getVersionDate() {
		return versionDate;
	}
}
