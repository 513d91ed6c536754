package cn.jalvevan.xyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jalvevan.xyb.stub.StubServer;

/** What the tests share: waiting for the stand-in server's replies, logging a user in, following screens. */
public class TestSupport {

	/** The screens this test's open() started. */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private static Object screensApp;

	/** Runs the main looper until the condition holds (replies arrive on real threads), at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for the given time, so delayed work and replies are handled. */
	public static void idleFor(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits until the screen's text view shows text, as it does once the screen has read the server's reply. */
	public static void waitForText(Activity screen, int id) throws Exception {
		TextView view = (TextView) screen.findViewById(id);
		waitFor(() -> view.getText().length() > 0);
	}

	/**
	 * Adds a user to the stand-in server and stores its login where the app keeps it (the user
	 * store "bjbs_hb"), as a login does.
	 */
	public static Map<String, Object> login(String mobilePhone) {
		return signIn(StubServer.addUser(mobilePhone, "abc123"));
	}

	/** Stores this user's login where the app keeps it, as a login does. */
	public static Map<String, Object> signIn(Map<String, Object> user) {
		RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit()
				.putBoolean("user_login", true).putString("login_token", (String) user.get("token"))
				.putString("login_userid", (String) user.get("userId"))
				.putString("login_mobilePhone", (String) user.get("mobilePhone")).commit();
		return user;
	}

	/** The screen that the given one started last, created and resumed. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started");
		}
		return open(intent);
	}

	/** Starts the screen the intent names, as open(Class, Intent) does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Starts a screen, created and resumed; leaveScreens() closes it. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		if (screensApp != RuntimeEnvironment.getApplication()) {
			screens.clear(); // another test's screens
			screensApp = RuntimeEnvironment.getApplication();
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(0, c);
		return c.get();
	}

	/**
	 * Closes the screens open() started, as leaving them would: their SMS-code countdowns stop, so
	 * no tick of their timer threads reaches the next test's start.
	 */
	public static void leaveScreens() {
		for (ActivityController<?> c : screens) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		screens.clear();
	}
}
