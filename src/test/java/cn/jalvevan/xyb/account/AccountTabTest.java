/*
 * Tests the account tab of the main drawer screen against StubServer. Each test logs in a fresh
 * user through TestSupport, then puts fields into the returned user map; the assertions show the
 * server answers from that map, so a change before opening a screen changes what it loads. open()
 * builds the main screen and switches to the tab. jf_txt gaining text is taken as the sign that
 * the account reply has been shown.
 */
package cn.jalvevan.xyb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.stub.DrawerRoutes;
import cn.jalvevan.xyb.stub.StubServer;

/** The account tab: totals from user/account, the money mask, the unread dot and the withdraw entry. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

	@Before
	public void start() throws Exception {
		StubServer.start();
		AppConfig.enabled = false;
	}

	/** The main screen, switched to the account tab. */
	static BaseActivity open() throws Exception {
		BaseActivity main = (BaseActivity) Robolectric.buildActivity(
				Class.forName("cn.jalvevan.xyb.activity.my.main.MainDrawerActivity").asSubclass(Activity.class)).setup().get();
		// The tab is switched by clicking rl_accout; idling runs the work that click posts.
		main.findViewById(R.id.rl_accout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void totalsComeFromTheAccountAndTheMaskHidesThem() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000611");
		u.put("balance", 1200.5);
		u.put("invests", new ArrayList<Object>(Arrays.asList(StubServer.ok("orderId", "O1", "amount", 1000, "income", 35.5,
				"orderState", 0))));
		u.put("scores", new ArrayList<Object>(Arrays.asList(StubServer.ok("score", 250))));
		final BaseActivity host = open();
		TestSupport.waitFor(() -> text(host, R.id.jf_txt).length() > 0);
		// The total is balance plus the order's amount and income: 1200.5 + 1000 + 35.5 = 2236,
		// shown grouped and without decimals, while the available balance keeps two decimals.
		assertEquals("2,236", text(host, R.id.sum_money_txt));
		assertEquals("1,200.50", text(host, R.id.aavailable_txt));
		assertEquals("1,000", text(host, R.id.ytxm_money));
		assertEquals("250分", text(host, R.id.jf_txt));

		// display_linear toggles the mask; the second screen opened below shows that the masked
		// choice outlives the first screen.
		host.findViewById(R.id.display_linear).performClick();
		assertEquals("****", text(host, R.id.sum_money_txt));
		final BaseActivity again = open();
		TestSupport.waitFor(() -> text(again, R.id.jf_txt).length() > 0);
		assertEquals("****", text(again, R.id.aavailable_txt));
	}

	@Test
	public void showingMaskedAmountsShowsTheDepositLoadedMeanwhile() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000614");
		// The deposit loads while amounts are masked; unmasking on the second screen must then
		// show it as 500.
		u.put("depositAmount", 500.0);
		final BaseActivity host = open();
		TestSupport.waitFor(() -> text(host, R.id.jf_txt).length() > 0);
		host.findViewById(R.id.display_linear).performClick();
		final BaseActivity again = open();
		TestSupport.waitFor(() -> text(again, R.id.jf_txt).length() > 0);
		again.findViewById(R.id.display_linear).performClick();
		assertEquals("500", text(again, R.id.hqb_money));
	}

	@Test
	public void aNewMessageShowsTheDotUntilTheMessagesAreOpened() throws Exception {
		TestSupport.login("13900000612");
		List<Map<String, Object>> messages = DrawerRoutes.notifications;
		Map<String, Object> message = StubServer.ok("title", "新消息", "createdDate", "2999-01-01 00:00:00");
		// The list is shared DrawerRoutes state, so the finally block removes the message and
		// later tests see it unchanged.
		messages.add(message);
		try {
			final BaseActivity host = open();
			TestSupport.waitFor(() -> host.findViewById(R.id.v_message).getVisibility() == View.VISIBLE);
			// Opening the messages must both hide the dot at once and start MyMessageActivity.
			host.findViewById(R.id.btn_mymessage).performClick();
			assertEquals(View.GONE, host.findViewById(R.id.v_message).getVisibility());
			assertEquals("cn.jalvevan.xyb.activity.my.message.MyMessageActivity",
					shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		} finally {
			messages.remove(message);
		}
	}

	@Test
	public void withdrawOpensOnlyForAVerifiedUserWithMoney() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000613");
		u.put("balance", 300.0);
		final BaseActivity host = open();
		TestSupport.waitFor(() -> text(host, R.id.jf_txt).length() > 0);
		// Without identityAuth the click only shows a notice dialog with this text and starts no
		// screen.
		host.findViewById(R.id.me_cash).performClick();
		assertEquals("您还未进行实名认证,请先充值认证",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_content)).getText().toString());
		assertNull(shadowOf(host).getNextStartedActivity());

		u.put("identityAuth", true);
		final BaseActivity verified = open();
		// Waits for the reply to store is_identity_auth, since a click before then would still
		// read false.
		TestSupport.waitFor(() -> verified.mPreHelper.get("is_identity_auth", false));
		verified.findViewById(R.id.me_cash).performClick();
		TestSupport.waitFor(() -> shadowOf(verified).peekNextStartedActivity() != null);
		Intent cash = shadowOf(verified).getNextStartedActivity();
		assertEquals("cn.jalvevan.xyb.activity.account.financingaccount.cash.GetCashActivity", cash.getComponent().getClassName());
		// The balance 300.0 reaches the withdraw screen as the string "300.0".
		assertEquals("300.0", cash.getStringExtra("money"));
	}
}
