/*
 * Stand-in for the umeng social share SDK (not served): one platform's share content.
 */
package com.umeng.socialize.media;

public class BaseShareContent {
	public String title;
	public String content;
	public String targetUrl;
	public UMImage image;

	public void a(String title) {
		this.title = title;
	}

	public void d(String content) {
		this.content = content;
	}

	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void a(UMImage image) {
		this.image = image;
	}
}
