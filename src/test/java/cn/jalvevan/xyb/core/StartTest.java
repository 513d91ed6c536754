/*
 * Checks the start chain: on first run WelcomeActivity leads to IntroduceActivity and then
 * MainDrawerActivity. Later runs go straight to the main screen, or to ShowLockActivity when a
 * lock is stored. Other tests cover the main screen's drawer lock, the account tab and the update
 * dialog. launch() builds WelcomeActivity from the package manager's launch intent and asserts
 * that the intent targets it. StubServer.launchIcon and version are static and set per test, so
 * tearDown resets them.
 */
package cn.jalvevan.xyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.common.main.MainFragment;
import cn.jalvevan.xyb.activity.my.aboutus.update.AppUpdateActivity;
import cn.jalvevan.xyb.activity.my.aboutus.welcome.IntroduceActivity;
import cn.jalvevan.xyb.activity.my.aboutus.welcome.WelcomeActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock.ShowLockActivity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.widget.NoticeDialog2;
import cn.jalvevan.xyb.stub.StubServer;

/** The start chain and the main screen's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/** The server's state outlives the test: later tests expect no icon and no newer version. */
	@After
	public void tearDown() {
		StubServer.launchIcon = "";
		StubServer.version = null;
	}

	private static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Using the launch intent ties the test to the launcher entry the package actually
		// declares.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
		return welcome;
	}

	@Test
	public void firstLaunchShowsIconThenGuideThenMainScreen() throws Exception {
		// With an icon set, the welcome screen shows its skip control and waits, instead of moving
		// on as the no-icon case does.
		StubServer.launchIcon = "http://127.0.0.1:1/icon.png";
		Activity welcome = launch();
		View skip = welcome.findViewById(R.id.tg_relative);
		TestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE);
		assertTrue(StubServer.served.contains("launch/icon"));
		skip.performClick();
		Activity guide = TestSupport.next(welcome);
		assertTrue(guide instanceof IntroduceActivity);
		guide.findViewById(R.id.tg_txt).performClick();
		MainDrawerActivity main = TestSupport.next(guide);
		// The main screen's frame_main must hold MainFragment first.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof MainFragment);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterLaunchesSkipTheGuideOrShowTheLock() throws Exception {
		// The first-run flag is keyed by FirstApp plus VERSION. Setting it to false takes the
		// branch without the guide.
		new cn.jalvevan.xyb.data.PreferenceHelper(RuntimeEnvironment.getApplication())
				.put("FirstApp" + XybApplication.getInstance().VERSION, false);
		Activity welcome = launch();
		// No icon: the reply moves on at once, without the countdown.
		TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertEquals(MainDrawerActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		java.util.Map<String, Object> user = TestSupport.login("13900000001");
		// A value stored under user_lock plus the logged-in user's id sends the next launch to
		// ShowLockActivity.
		new cn.jalvevan.xyb.data.PreferenceHelper(RuntimeEnvironment.getApplication())
				.put("user_lock" + user.get("userId"), "0124");
		Activity locked = launch();
		TestSupport.waitFor(() -> shadowOf(locked).peekNextStartedActivity() != null);
		assertEquals(ShowLockActivity.class.getName(),
				shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLaterLaunchWithoutALockClosesTheWelcomeScreen() throws Exception {
		new cn.jalvevan.xyb.data.PreferenceHelper(RuntimeEnvironment.getApplication())
				.put("FirstApp" + XybApplication.getInstance().VERSION, false);
		Activity welcome = launch();
		TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void accountTabWhileLoggedOutOpensLogin() throws Exception {
		MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		main.findViewById(R.id.rl_accout).performClick();
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The status 1 extra is what makes LoginActivity's top-left button finish with RESULT_OK.
		assertEquals(1, login.getIntExtra("status", 0));
	}

	@Test
	public void drawerIsLockedUntilLogin() throws Exception {
		MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		// Logged out, the left drawer is locked closed. A new activity built after login finds it
		// unlocked.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.mDrawerLayout.getDrawerLockMode(Gravity.LEFT));
		TestSupport.login("13900000002");
		MainDrawerActivity loggedIn = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, loggedIn.mDrawerLayout.getDrawerLockMode(Gravity.LEFT));
		TextView phone = (TextView) loggedIn.findViewById(R.id.tv_phone);
		// The number is masked except for its first three and last four digits: 13900000002 shows
		// as 139****0002.
		assertEquals("139****0002", phone.getText().toString());
	}

	private static Dialog updateDialog() {
		// Other dialogs may be showing, so the loop looks for the NoticeDialog2. It returns null
		// until that dialog appears, and the poll relies on this.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof NoticeDialog2) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void newerVersionShowsUpdateDialog() throws Exception {
		// The reply is built from key/value pairs. Only contains is asserted on the remark, so the
		// screen may reshape the text around the &.
		StubServer.version = StubServer.ok("appVersion", "9.9.9", "need", "1", "remark", "修复问题&提升速度",
				"appUrl", "app.apk");
		MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		TestSupport.waitFor(() -> updateDialog() != null);
		Dialog dialog = updateDialog();
		// The dialog cannot be cancelled, so notice_know is the way forward, and it starts
		// AppUpdateActivity.
		assertFalse(shadowOf(dialog).isCancelable());
		assertTrue(((TextView) dialog.findViewById(R.id.notice_content)).getText().toString().contains("提升速度"));
		dialog.findViewById(R.id.notice_know).performClick();
		assertEquals(AppUpdateActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
