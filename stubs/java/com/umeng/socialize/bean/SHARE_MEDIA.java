/*
 * Stand-in for the umeng social share SDK (not served): share platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	TENCENT, SMS, SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
