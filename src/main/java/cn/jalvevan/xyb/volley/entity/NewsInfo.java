/*
 * One news item: title, image URL, creation date and article URL, all private strings readable
 * only through getters.
 */
package cn.jalvevan.xyb.volley.entity;

/** 最新资讯 */
public class NewsInfo {
	private String title;
	private String imgUrl;
	private String createdDate;
	private String articleUrl;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getArticleUrl() {
		return articleUrl;
	}
}
