/*
 * Stand-in for the umeng social share SDK (not served): the short form of UMServiceFactory.
 */
package com.umeng.socialize.controller;

public class a_2 {
	public static UMSocialService a(String descriptor) {
		return UMServiceFactory.getUMSocialService(descriptor);
	}
}
