package cn.jalvevan.xyb.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.jalvevan.xyb.TestSupport;

/** Screens by name. */
final class Screens {

	static final String ACCOUNT = "cn.jalvevan.xyb.activity.account.";

	static Class<?> cls(String name) throws ClassNotFoundException {
		return Class.forName(ACCOUNT + name);
	}

	@SuppressWarnings("unchecked")
	static Activity start(String name, Intent intent) throws ClassNotFoundException {
		return TestSupport.open((Class<Activity>) cls(name), intent);
	}

	/** The screen the given one started last, created and resumed; null when it started none. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : TestSupport.open(intent);
	}
}
