package cn.jalvevan.xyb.volley.entity;

/**
 * 版本信息（version/update?）
 */
public class AppInfo {
	private String appVersion;
	private String versionDate;
	private String sizeStr;
	private String remark;
	private String need;
	private String imgUrls;
	private String appUrl;

	public String getAppVersion() {
		return appVersion;
	}

	public String getVersionDate() {
		return versionDate;
	}

	public String getSizeStr() {
		return sizeStr;
	}

	public String getRemark() {
		return remark;
	}

	public String getNeed() {
		return need;
	}

	public String getImgUrls() {
		return imgUrls;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
