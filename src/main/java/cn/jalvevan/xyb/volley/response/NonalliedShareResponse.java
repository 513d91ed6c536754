/*
 * Reply wrapping one ShareInfo object, exposed read-only through getShareInfo.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.ShareInfo;

/** 分享内容 nonallied/share? */
public class NonalliedShareResponse extends BaseResponse {
	private ShareInfo shareInfo;

	public ShareInfo getShareInfo() {
		return shareInfo;
	}
}
