/*
 * Stand-in for the umeng social share SDK (not served): the QQShareContent platform content.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
