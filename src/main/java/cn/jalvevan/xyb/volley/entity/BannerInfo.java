/*
 * Read-only banner data: title, body text, image path and link, all strings that stay null until
 * filled.
 */
package cn.jalvevan.xyb.volley.entity;

/** 活动 banner */
public class BannerInfo {
	private String title;
	private String content;
	private String imgPath;
	private String linkUrl;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
