/*
 * Robolectric tests of the gesture lock: setting a pattern, checking it at start, changing it and
 * cancelling it, including the count of wrong tries and the logout on the last one. Patterns are
 * drawn as touch events over the 3×3 grid of GestureLockView. The stored pattern is read from
 * noClearPreHelper under "user_lock" plus the user id, as the digits of the points in drawing
 * order; for example, points 0, 1, 2, 5 are stored as "0125". The remaining-try counter lives
 * under "lock_count" in mPreHelper. Where the last try fails, the user is logged out and logs in
 * again through the dialog's button.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import static cn.jalvevan.xyb.TestSupport.login;
import static cn.jalvevan.xyb.TestSupport.next;
import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.common.widget.GestureLockView;
import cn.jalvevan.xyb.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	private static int phones;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		user = login("1394000" + String.format("%04d", ++phones));
	}

	/**
	 * The type extra picks the mode: 0 for the setting screen, 1 for the start check or for
	 * cancelling, and 2 for changing the pattern.
	 */
	private static <T extends BaseActivity> T open(Class<T> cls, int type) {
		return Robolectric.buildActivity(cls, new Intent().putExtra("type", type)).setup().get();
	}

	/** Draws through the given points (0-8, row by row) and waits until the view takes touches again. */
	private static void draw(Activity a, int... points) throws Exception {
		GestureLockView view = a.findViewById(R.id.gestureLockView);
		// Robolectric leaves the view at zero size, so it is laid out as 600×600 to give the
		// touches real cells to land in.
		if (view.getWidth() == 0) {
			view.layout(0, 0, 600, 600);
		}
		// The grid is a square centred in the view. Point p sits in column p%3 and row p/3. For
		// example, on 600×600 the cell is 200, so point 5 is at x = 0 + 200×2 + 100 = 500 and y =
		// 200×1 + 100 = 300.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - cell * 3) / 2, top = (view.getHeight() - cell * 3) / 2;
		for (int i = 0; i < points.length; i++) {
			float x = left + cell * (points[i] % 3) + cell / 2, y = top + cell * (points[i] / 3) + cell / 2;
			// The first point starts the gesture and each later point extends it.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting the finger ends the gesture wherever it is.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Thread.sleep(700);
	}

	private static String hint(Activity a) {
		return ((TextView) a.findViewById(R.id.textview)).getText().toString();
	}

	private static String lock(BaseActivity a) {
		// Keyed by user id; an empty string means no pattern is set for that user.
		return a.noClearPreHelper.get("user_lock" + a.getLoginUserId(), "");
	}

	@Test
	public void aPatternIsSetTwiceAndThenAskedForAtStart() throws Exception {
		BaseActivity setting = open(SettingLockActivity.class, 0);
		// The change row stays hidden until a pattern exists.
		assertEquals(View.GONE, setting.findViewById(R.id.relative_update_lock).getVisibility());
		setting.findViewById(R.id.lock_off).performClick();
		BaseActivity site = next(setting);
		// Three points are too few and are refused with the description hint.
		draw(site, 0, 1, 2);
		assertEquals(site.getString(R.string.gesture_pwd_desc), hint(site));
		draw(site, 0, 1, 2, 5);
		assertEquals(site.getString(R.string.draw_gesture_pwd_again), hint(site));
		// A second drawing that does not match the first one asks for the repeat again and does
		// not save.
		draw(site, 0, 1, 2, 4);
		assertEquals(site.getString(R.string.draw_gesture_pwd_again_desc), hint(site));
		draw(site, 0, 1, 2, 5);
		assertTrue(site.isFinishing());
		assertEquals("0125", lock(site));
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.relative_update_lock).getVisibility());

		BaseActivity show = open(ShowLockActivity.class, 1);
		draw(show, 0, 1, 2, 4);
		// The hint reports the tries left after a wrong pattern; the first miss leaves 4.
		assertEquals(show.getString(R.string.pwd_error_r) + 4 + show.getString(R.string.ci), hint(show));
		draw(show, 0, 1, 2, 5);
		assertTrue(show.isFinishing());
		assertEquals("cn.jalvevan.xyb.activity.my.main.MainDrawerActivity",
				shadowOf(show).getNextStartedActivity().getComponent().getClassName());
		// A correct pattern leaves the counter at 5.
		assertEquals(5, show.mPreHelper.get("lock_count", 0));
	}

	@Test
	public void fiveWrongPatternsLogTheUserOut() throws Exception {
		BaseActivity any = open(SettingLockActivity.class, 0);
		any.noClearPreHelper.put("user_lock" + any.getLoginUserId(), "0125");
		BaseActivity show = open(ShowLockActivity.class, 1);
		// Four wrong tries count the hint down from 4 to 1 and keep the user logged in.
		for (int i = 4; i > 0; i--) {
			draw(show, 3, 4, 5, 8);
			assertEquals(show.getString(R.string.pwd_error_r) + i + show.getString(R.string.ci), hint(show));
			assertTrue(show.isLogin());
		}
		// The fifth wrong try logs the user out.
		draw(show, 3, 4, 5, 8);
		assertEquals(show.getString(R.string.gesture_pwd_5_error), hint(show));
		assertFalse(show.isLogin());
		logInAgain(show);
		// After logging in again, the counter is full, so one miss shows 4 tries left.
		show = open(ShowLockActivity.class, 1);
		draw(show, 3, 4, 5, 8);
		assertEquals(show.getString(R.string.pwd_error_r) + 4 + show.getString(R.string.ci), hint(show));
		assertTrue(show.isLogin());
	}

	@Test
	public void theLastTryWhileCancellingOrChangingLogsOutAndTheNextLoginHasFiveTries() throws Exception {
		BaseActivity any = open(SettingLockActivity.class, 0);
		any.noClearPreHelper.put("user_lock" + any.getLoginUserId(), "0125");
		for (int type = 1; type <= 2; type++) {
			// Setting the counter to 1 makes the first wrong draw the last try, for both
			// cancelling (type 1) and changing (type 2).
			any.mPreHelper.put("lock_count", 1);
			BaseActivity site = open(SiteLockActivity.class, type);
			draw(site, 6, 7, 8, 5);
			assertFalse(site.isLogin());
			logInAgain(site);
			site = open(SiteLockActivity.class, type);
			draw(site, 6, 7, 8, 5);
			assertEquals(site.getString(R.string.pwd_error_r) + 4 + site.getString(R.string.ci), hint(site));
		}
	}

	/** Takes the dialog's relogin button and logs the user in on the login screen it opens. */
	private void logInAgain(Activity lock) throws Exception {
		// This opens the login screen from the logged-out dialog; the login uses the password that
		// setup logs in with.
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_know).performClick();
		LoginActivity login = next(lock);
		((EditTextLayout) login.findViewById(R.id.editText_phone)).setText((String) user.get("mobilePhone"));
		((EditTextLayout) login.findViewById(R.id.editText_pwd)).setText("abc123");
		login.findViewById(R.id.next_ok).performClick();
		waitFor(login::isFinishing);
	}

	@Test
	public void aPatternIsChangedAfterTheOldOneAndCancelledWithIt() throws Exception {
		BaseActivity any = open(SettingLockActivity.class, 0);
		any.noClearPreHelper.put("user_lock" + any.getLoginUserId(), "0125");
		BaseActivity change = open(SiteLockActivity.class, 2);
		// While changing, the old pattern is asked for first, and misses count down the same way
		// as at start.
		draw(change, 6, 7, 8, 5);
		assertEquals(change.getString(R.string.pwd_error_r) + 4 + change.getString(R.string.ci), hint(change));
		draw(change, 0, 1, 2, 5);
		assertEquals(change.getString(R.string.draw_new_gesture_pwd), hint(change));
		// The new pattern must be drawn twice; the second matching draw saves it and finishes the
		// screen.
		draw(change, 6, 7, 8, 5);
		draw(change, 6, 7, 8, 5);
		assertTrue(change.isFinishing());
		assertEquals("6785", lock(change));

		BaseActivity cancel = open(SiteLockActivity.class, 1);
		// The replaced pattern no longer counts, so the cancel screen stays open.
		draw(cancel, 0, 1, 2, 5);
		assertFalse(cancel.isFinishing());
		draw(cancel, 6, 7, 8, 5);
		assertTrue(cancel.isFinishing());
		// Cancelling with the current pattern clears the stored value to empty.
		assertEquals("", lock(cancel));
	}
}
