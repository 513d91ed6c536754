/*
 * Stand-in for the umeng social share SDK (not served): keeps the share text and the
 * per-platform contents the app sets, and opens the system share sheet with that text.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareText;
	public final List<BaseShareContent> contents = new ArrayList<BaseShareContent>();

	/** Sets the text shared on every platform. */
	public void a(String text) {
		shareText = text;
	}

	/** Adds the content for one platform. */
	public void a(BaseShareContent content) {
		contents.add(content);
	}

	/** Opens the share panel. */
	public void a(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareText);
		activity.startActivity(Intent.createChooser(send, null));
	}

	public SocializeConfig c() {
		return config;
	}
}
