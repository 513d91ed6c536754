/*
 * Stand-in for the umeng social share SDK (not served): which platforms the share panel
 * leaves out (b) and shows (c); no single-sign-on handler is installed.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	public final List<Object> removed = new ArrayList<Object>();
	public final List<Object> shown = new ArrayList<Object>();

	public void b(SHARE_MEDIA... media) {
		removed.addAll(Arrays.asList(media));
	}

	public void b(h... media) {
		removed.addAll(Arrays.asList(media));
	}

	public void c(SHARE_MEDIA... media) {
		shown.addAll(Arrays.asList(media));
	}

	public void c(h... media) {
		shown.addAll(Arrays.asList(media));
	}

	/** The sign-on handler for a request code; none here. */
	public x a(int requestCode) {
		return null;
	}
}
