/*
 * One message: an int type code plus a title, plain content, a creation date and a separate
 * webContent string, in private fields with getters only.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 消息
 */
public class NotificationInfo {
	private int type;
	private String title;
	private String content;
	private String createdDate;
	private String webContent;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getWebContent() {
		return webContent;
	}
}
