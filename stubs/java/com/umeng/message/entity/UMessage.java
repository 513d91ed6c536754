/* Stand-in for the umeng push SDK's message (not served): the fields the app's handlers read. */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	public String title;
	public String text;
	public String ticker;
	public String custom;
	public String url;
	public String activity;
	public int builder_id;
	public Map<String, String> extra;
}
