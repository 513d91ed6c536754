/*
 * Robolectric tests of the account-safety overview, bank-card unbinding and email change, run
 * against an in-process stub server. Each test starts the server, logs in a fresh phone number and
 * writes fields into the returned user map to set what the server reports. It then opens a screen
 * and waits for the asynchronous load to show. Clicks on views and dialog buttons drive the
 * screens, and the effects are read back from the same user map, the activity result, started
 * intents and the preference helper.
 */
package cn.jalvevan.xyb.activity.my.accountsafe;

import static cn.jalvevan.xyb.TestSupport.login;
import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.email.UpdateEmailActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.SelBankActivity;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.stub.StubServer;
import cn.jalvevan.xyb.stub.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {

	/**
	 * Counts logins across tests so each gets its own number: the prefix plus the zero-padded
	 * count, e.g. the first test logs in as 13950000001.
	 */
	private static int phones;
	/**
	 * The map login returns; entries put into it before a screen opens appear in the server's
	 * answers, and values a screen saves show up in it.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		// Started before login on every test; login is then called with the next unused number.
		StubServer.start();
		user = login("1395000" + String.format("%04d", ++phones));
	}

	@After
	public void leave() {
		// Runs after every test, whether it passed or failed.
		TestSupport.leaveScreens();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next launch-for-result off the queue and returns its class name, so each call
	 * checks the next launch in order; it fails with a NullPointerException if nothing was
	 * started.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName();
	}

	@Test
	public void statusRowsFollowTheServerAndMissingStepsLeadToRecharge() throws Exception {
		// These are written before the screen is built so its first load already reports a trade
		// password and a bound email, while identity and bank stay unset.
		user.put("isTradePassword", true);
		user.put("email", "me@qq.com");
		AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
		// The pay-password row is used as the sign that the load has finished; after it changes,
		// the other rows are asserted directly.
		waitFor(() -> safe.getString(R.string.already_setting).equals(text(safe, R.id.pay_password_txt)));
		assertEquals(safe.getString(R.string.no_certified), text(safe, R.id.isIdentityAuth_txt));
		assertEquals(safe.getString(R.string.no_certified), text(safe, R.id.bank_number_txt));
		assertEquals(safe.getString(R.string.already_bind), text(safe, R.id.email_txt));
		assertEquals(safe.getString(R.string.no_setting), text(safe, R.id.handpassword_txt));

		// With no identity on record, the bank-card row shows a notice, and confirming it launches
		// recharge.
		safe.findViewById(R.id.relative_mybankcard).performClick();
		assertEquals("使用快捷充值，自动完成银行卡认证。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm).performClick();
		assertTrue(started(safe).endsWith(".recharge.RechargeActivity"));

		safe.findViewById(R.id.relative_paypassword).performClick();
		assertTrue(started(safe).endsWith(".verifica.PhoneCodeActivity"));
		// Identity is marked done on the server, and then an OK result is handed back as if
		// recharge had returned; the screen must reload to show the certified label.
		user.put("isIdentityAuth", true);
		shadowOf(safe).receiveResult(new Intent(safe, RechargeActivity.class),
				Activity.RESULT_OK, null);
		waitFor(() -> safe.getString(R.string.already_certified).equals(text(safe, R.id.isIdentityAuth_txt)));
		// Once identity is certified, this row leads to the real-name details screen and no longer
		// to the notice.
		safe.findViewById(R.id.relative_realname).performClick();
		assertTrue(started(safe).endsWith(".verifica.RealNameSaveActivity"));
	}

	@Test
	public void boundCardIsShownMaskedAndUnbound() throws Exception {
		// The masked texts keep the last four card digits (2233), and the first three and last
		// four digits of the phone (138 and 5678).
		Map<String, Object> bank = StubServer.ok("id", "B9", "accountNumber", "6222020200112233", "bankType", 1,
				"mobilePhone", "13812345678");
		user.put("bank", bank);
		user.put("isBankSaved", true);
		SelBankActivity sel = Robolectric.buildActivity(SelBankActivity.class).setup().get();
		waitFor(() -> text(sel, R.id.tv_bank_number).length() > 0);
		assertEquals("**** **** **** 2233", text(sel, R.id.tv_bank_number));
		assertEquals("中国工商银行", text(sel, R.id.tv_bank_name));
		assertEquals("138 **** 5678", text(sel, R.id.tv_phone));

		// Unbinding takes three steps: the title-bar image opens an options list, item 0 raises a
		// confirm notice, and confirming sends the request.
		sel.findViewById(R.id.base_right_image).performClick();
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.seting_dialog_listview);
		options.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm).performClick();
		waitFor(sel::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		assertEquals(false, user.get("isBankSaved"));
		assertEquals(null, user.get("bank"));
	}

	@Test
	public void boundEmailIsChangedWithAnSmsCode() throws Exception {
		user.put("email", "old@qq.com");
		UpdateEmailActivity update = TestSupport.open(UpdateEmailActivity.class, null);
		String phone = (String) user.get("mobilePhone");
		// Any older code for this phone is dropped so the wait below can only be satisfied by the
		// code this click sends.
		UserRoutes.codes.remove(phone);
		update.findViewById(R.id.verify_send_again).performClick();
		waitFor(() -> UserRoutes.codes.containsKey(phone));
		((EditTextLayout) update.findViewById(R.id.editText_code)).setText(UserRoutes.codes.get(phone));
		((EditTextLayout) update.findViewById(R.id.editText_email)).setText("new@163.com");
		update.findViewById(R.id.next_ok).performClick();
		waitFor(() -> "new@163.com".equals(user.get("email")));
		// The success notice appears only after the server has stored the new email; cancelling it
		// is what finishes the screen.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_cancel).performClick();
		assertTrue(update.isFinishing());
		assertEquals("new@163.com", update.mPreHelper.get("user_email", ""));
	}
}
