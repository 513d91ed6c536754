/*
 * Read-only trio of strings for one banner; the fields are private without setters, so only
 * reflection can fill them.
 */
package cn.jalvevan.xyb.volley.entity.financing;

/** banner 图：图片、链接、标题文字 */
public class Banner {
	private String imgPath;
	private String linkUrl;
	private String content;

	public String getImgPath() {
		return imgPath;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getContent() {
		return content;
	}
}
