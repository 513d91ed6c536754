/*
 * Drives the discover tab of MainDrawerActivity against the stub server and checks what it shows
 * and which screen each row opens. Each test logs in or registers a user, edits the map that holds
 * that user on the server, clicks the tab and waits for the replies to reach the views. Pause then
 * resume makes the tab ask again, which is how a changed server state is brought in. next reads
 * the screens that clicks start from the activity's shadow, one at a time.
 */
package cn.jalvevan.xyb.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.account.alliance.MyAllianceActivity;
import cn.jalvevan.xyb.activity.account.marketingaccount.recommend.MyEarnActivity;
import cn.jalvevan.xyb.activity.discover.shake.ShakeActivity;
import cn.jalvevan.xyb.activity.discover.main.ValcuateWebActivity;
import cn.jalvevan.xyb.activity.discover.vip.MyVipActivity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.stub.DiscoverRoutes;
import cn.jalvevan.xyb.stub.StubServer;

/** The discover tab shows what banner/list? answers and opens its screens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts the stub server first, since the tab's requests are answered by it.
		StubServer.start();
	}

	@Test
	public void discoverTabShowsTheUsersFiguresAndOpensEarnOrAllianceByBonusState() throws Exception {
		// The returned map is the server's record for this user, so the puts below change what the
		// tab's replies carry: a score of 120 shows as "120分".
		Map<String, Object> user = TestSupport.login("13900000191");
		user.put("score", 120);
		user.put("vipLevel", 2);
		user.put("vipDuetime", "2099-01-01");
		ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
		MainDrawerActivity main = controller.get();
		main.findViewById(R.id.rl_discover).performClick();
		TestSupport.waitFor(() -> "120分".equals(((TextView) main.findViewById(R.id.tv_jf)).getText().toString()));
		assertEquals("V2", ((TextView) main.findViewById(R.id.tv_vip_level)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.v_shake_num).getVisibility());

		main.findViewById(R.id.rel_level).performClick();
		assertEquals(MyVipActivity.class.getName(), next(main));
		// With no bonus state the friend row opens MyEarnActivity; after bonusState 2 the row is
		// relabelled and opens MyAllianceActivity instead.
		main.findViewById(R.id.rel_friend).performClick();
		assertEquals(MyEarnActivity.class.getName(), next(main));

		// The tab's earlier replies arrive first, so that none lands after the one the resume asks for.
		TestSupport.idleFor(1000);
		user.put("bonusState", 2);
		// Pausing and resuming makes the tab request again, so the new bonus state reaches the
		// friend row.
		controller.pause().resume();
		TestSupport.waitFor(() -> "星河联盟".equals(((TextView) main.findViewById(R.id.yqhy_txt)).getText().toString()));
		main.findViewById(R.id.rel_friend).performClick();
		assertEquals(MyAllianceActivity.class.getName(), next(main));
	}

	@Test
	public void discoverTabWithoutLatestNewsShowsTheUsersFigures() throws Exception {
		TestSupport.login("13900000193").put("score", 80);
		Map<String, Object> news = DiscoverRoutes.latestNews;
		// latestNews is static and shared with the other tests, so the finally block puts it back
		// even if the wait fails.
		DiscoverRoutes.latestNews = null;
		try {
			MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
			main.findViewById(R.id.rl_discover).performClick();
			TestSupport.waitFor(() -> "80分".equals(((TextView) main.findViewById(R.id.tv_jf)).getText().toString()));
		} finally {
			DiscoverRoutes.latestNews = news;
		}
	}

	@Test
	public void shakeAfterLoggingInFromTheDiscoverTabOpensTheShakeScreen() throws Exception {
		// The user is only registered, not logged in, so tapping shake first starts LoginActivity
		// for a result.
		StubServer.addUser("13900000192", "abc123");
		MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		main.findViewById(R.id.rl_discover).performClick();
		main.findViewById(R.id.rel_shake).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The login screen is built from the intent the tab started, and its result code and data
		// are handed back to the tab with receiveResult; only then does the tab go on to the shake
		// screen.
		Activity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
		((EditTextLayout) login.findViewById(R.id.editText_phone)).setText("13900000192");
		((EditTextLayout) login.findViewById(R.id.editText_pwd)).setText("abc123");
		login.findViewById(R.id.next_ok).performClick();
		TestSupport.waitFor(() -> login.isFinishing());
		shadowOf(main).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(ShakeActivity.class.getName(), next(main));
	}

	@Test
	public void aFinishedRiskTestIsKeptByTheServer() throws Exception {
		TestSupport.login("13900000192");
		ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
		MainDrawerActivity main = controller.get();
		main.findViewById(R.id.rl_discover).performClick();
		TextView risk = (TextView) main.findViewById(R.id.tv_risk_test);
		// Waits until the server's reply marks the test as not yet done, so the later change to
		// the label can only come from the kept result.
		TestSupport.waitFor(() -> "未评测".equals(risk.getText().toString()));
		TestSupport.idleFor(1000); // as above: the tab's earlier replies arrive before the result is kept
		main.findViewById(R.id.rel_risk).performClick();
		ValcuateWebActivity page = TestSupport.next(main);
		// The page's form sends the chosen result back; its answer tells the app through the bridge.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		String answer = new String(new URL(url + "&result=" + URLEncoder.encode("稳健型", "UTF-8")).openStream()
				.readAllBytes(), "UTF-8");
		assertTrue(answer, answer.contains("jsObject.getMessage('evaluatingDone')"));
		Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("jsObject");
		// No JavaScript runs here, so the bridge's getMessage is invoked by reflection with the
		// message the reply names.
		bridge.getClass().getMethod("getMessage", String.class).invoke(bridge, "evaluatingDone");
		page.finish();

		// The resume makes the tab ask again, and the reply now carries the kept result.
		controller.pause().resume();
		TestSupport.waitFor(() -> "稳健型".equals(risk.getText().toString()));
		// The home tab's index? reply keeps the result too: its risk banner goes.
		TestSupport.waitFor(() -> main.findViewById(R.id.rel_risk_top).getVisibility() == View.GONE);
		assertTrue(main.isRiskEvalcuate());
	}

	/**
	 * Takes the next started activity off the shadow's queue, so each call sees the following one,
	 * and fails if none was started.
	 */
	private static String next(MainDrawerActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertTrue(intent != null);
		return intent.getComponent().getClassName();
	}
}
