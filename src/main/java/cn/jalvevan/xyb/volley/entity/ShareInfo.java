/*
 * Share payload of title, content, image URL and link URL, all strings, private and read only
 * through getters.
 */
package cn.jalvevan.xyb.volley.entity;

/** 分享的标题、内容、图片和链接 */
public class ShareInfo {
	private String title;
	private String content;
	private String imageUrl;
	private String linkUrl;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
