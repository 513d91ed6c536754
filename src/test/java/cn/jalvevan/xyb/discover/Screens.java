package cn.jalvevan.xyb.discover;

import android.app.Activity;
import android.content.Intent;

import org.junit.Assume;
import org.robolectric.Robolectric;

/**
 * The screens these tests drive, by name: they start screens of other areas (login, address,
 * products, password dialog), so a branch built alone leaves them out and the test is skipped.
 */
final class Screens {

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> named(String name) {
		try {
			return (Class<? extends Activity>) Class.forName("cn.jalvevan.xyb.activity." + name);
		} catch (ClassNotFoundException e) {
			Assume.assumeNoException(e);
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(String name, Intent intent) {
		return (T) Robolectric.buildActivity(named(name), intent).setup().get();
	}

	static <T extends Activity> T start(String name) {
		return start(name, null);
	}

	/** The class name of the screen the given one started last. */
	static String next(Activity from) {
		return org.robolectric.Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}
}
