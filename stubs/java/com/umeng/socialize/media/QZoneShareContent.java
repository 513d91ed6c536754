/*
 * Stand-in for the umeng social share SDK (not served): the QZoneShareContent platform content.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
