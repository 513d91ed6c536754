/*
 * Stand-in for the umeng social share SDK (not served): the CircleShareContent platform content.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
