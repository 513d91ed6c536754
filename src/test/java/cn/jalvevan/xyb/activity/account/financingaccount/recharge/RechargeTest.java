/*
 * Tests the bank-card recharge flow: amount checks on RechargeActivity, a first payment through
 * the card-binding screen, payment with a saved card, and payment confirmed by SMS code. Each test
 * logs in a fresh user through login, whose optional bankType attaches a saved card. open then
 * waits for the screen's bank info before next enters an amount and taps next_ok. Results are read
 * from toasts, the NoticeDialog, started intents, and the user map the stub updates. PaySdk's paid
 * switch and RechargeRoutes.paid are set by the paying tests and cleared in tearDown.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.lianlianpay.PaySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.account.financingaccount.financingquery.AccountAssetsActivity;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.common.widget.SmsCodeDialog;
import cn.jalvevan.xyb.stub.RechargeRoutes;
import cn.jalvevan.xyb.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * Static, so it keeps counting across the tests of a run, and each login gets a different
	 * number.
	 */
	private static int phones;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		PaySdk.setPaid(false);
		RechargeRoutes.paid = false;
	}

	/** A logged-in user; with a bank type, one whose card of that bank is saved. */
	private static Map<String, Object> login(Integer bankType) {
		// %04d pads the counter to four digits: the first call gives 0001, for an 11-digit number.
		Map<String, Object> u = TestSupport.login("1390000" + String.format("%04d", ++phones));
		if (bankType != null) {
			Map<String, Object> bank = new ConcurrentHashMap<String, Object>();
			bank.put("accountNumber", "6222621234567890");
			bank.put("bankType", bankType);
			bank.put("mobilePhone", u.get("mobilePhone"));
			u.put("bank", bank);
			// identityAuth is set only alongside a saved card. A user from login(null) gets
			// neither.
			u.put("identityAuth", true);
		}
		return u;
	}

	/** Opens the recharge screen and waits until it has the user's bank info. */
	private static Activity open() throws Exception {
		final Activity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// The is_bank_saved key in the bjbs_hb preferences appears once the screen has the user's
		// bank info. Entering an amount before that would race it.
		waitFor(() -> a.getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).contains("is_bank_saved"));
		return a;
	}

	private static void next(Activity a, String money) {
		((EditText) a.findViewById(R.id.editText_money)).setText(money);
		a.findViewById(R.id.next_ok).performClick();
	}

	private static String toastAfter(Activity a, String money) {
		// Resetting first means the returned text comes only from this tap, or is null if the tap
		// shows no toast.
		ShadowToast.reset();
		next(a, money);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns the first NoticeDialog among the shown dialogs, or null if none is shown.
	 */
	private static Dialog notice() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof NoticeDialog) {
				return d;
			}
		}
		return null;
	}

	private static String noticeText() throws Exception {
		waitFor(() -> notice() != null);
		return ((TextView) notice().findViewById(R.id.notice_content)).getText().toString();
	}

	/** From the recharge screen without a saved card to the binding screen, filled and sent. */
	private static Activity bindAndPay(Map<String, Object> u) throws Exception {
		Activity a = open();
		// With no saved card, a valid amount leads to the binding screen.
		next(a, "150");
		Activity band = TestSupport.next(a);
		assertTrue(band instanceof RechargeBandActivity);
		((EditText) band.findViewById(R.id.add_name_txt)).setText("张三");
		((EditText) band.findViewById(R.id.add_number_txt)).setText("110101199001011234");
		EditText card = (EditText) band.findViewById(R.id.add_bank_txt);
		// A six-digit prefix is typed first, and the test waits for the bank name lookup before
		// typing the full number.
		card.setText("622202");
		waitFor(() -> ((TextView) band.findViewById(R.id.tv_bank_name)).getText().toString().equals("中国工商银行"));
		card.setText("6222021234567890123");
		band.findViewById(R.id.next_ok).performClick();
		return band;
	}

	@Test
	public void amountRules() throws Exception {
		login(null);
		Activity a = open();
		// Boundaries: 99.99 is below the minimum and rejected, 10000000 is rejected, and 100 is
		// accepted.
		assertEquals("请先输入充值金额", toastAfter(a, ""));
		assertEquals("充值金额填写错误", toastAfter(a, "12a"));
		assertEquals("充值金额不能低于100元", toastAfter(a, "99.99"));
		assertEquals("充值金额不能超过10000000", toastAfter(a, "10000000"));
		// None of the rejected amounts starts a screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		next(a, "100");
		assertEquals(RechargeBandActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unpaidCardPaymentEndsInFailureMessage() throws Exception {
		Map<String, Object> u = login(null);
		Activity band = bindAndPay(u);
		assertEquals("支付未完成", noticeText());
		assertNull(shadowOf(band).getNextStartedActivity());
		// An unpaid card payment credits nothing and saves no card.
		assertNull(u.get("balance"));
		assertNull(u.get("bank"));
	}

	@Test
	public void paidCardPaymentReachesSuccessScreenAndBalance() throws Exception {
		Map<String, Object> u = login(null);
		PaySdk.setPaid(true);
		final Activity b = bindAndPay(u);
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		Activity success = TestSupport.next(b);
		assertTrue(success instanceof RechargeSuccessActivity);
		assertEquals("10元", ((TextView) success.findViewById(R.id.red_money_txt)).getText().toString());
		// The balance equals the 150 entered in bindAndPay.
		assertEquals(150.0, ((Number) u.get("balance")).doubleValue(), 0.001);
		// A freshly built assets screen must load the same balance into kyye_txt.
		TextView usable = (TextView) Robolectric.buildActivity(AccountAssetsActivity.class).setup().get()
				.findViewById(R.id.kyye_txt);
		waitFor(() -> usable.getText().toString().equals("150"));
		// The card paid with is saved: the recharge screen shows it and now pays through the route.
		TextView bank = (TextView) open().findViewById(R.id.bankdetail_txt);
		// The tail 0123 is the last four digits of the card number typed in bindAndPay.
		waitFor(() -> bank.getText().toString().equals("中国工商银行(尾号0123)"));
	}

	@Test
	public void savedCardPaymentRaisesBalance() throws Exception {
		// Bank type 1 pays directly and ends on the notice dialog. Type 6 in the SMS test asks for
		// a code instead.
		final Map<String, Object> u = login(1);
		PaySdk.setPaid(true);
		Activity a = open();
		next(a, "200");
		assertEquals("支付成功", noticeText());
		waitFor(() -> u.get("balance") != null);
		assertEquals(200.0, ((Number) u.get("balance")).doubleValue(), 0.001);
		notice().findViewById(R.id.notice_know).performClick();
		// Acknowledging the success notice finishes the recharge screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void savedCardPaymentKeepsTheFraction() throws Exception {
		final Map<String, Object> u = login(1);
		PaySdk.setPaid(true);
		next(open(), "150.75");
		assertEquals("支付成功", noticeText());
		waitFor(() -> u.get("balance") != null);
		// 150.75 is credited as is, without rounding to whole units.
		assertEquals(150.75, ((Number) u.get("balance")).doubleValue(), 0.001);
	}

	@Test
	public void smsPaymentWithWrongThenRightCode() throws Exception {
		final Map<String, Object> u = login(6);
		RechargeRoutes.paid = true;
		final Activity a = open();
		next(a, "300");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SmsCodeDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		final String phone = (String) u.get("mobilePhone");
		assertEquals(phone, ((TextView) d.findViewById(R.id.tv_phone)).getText().toString());
		// Removing the old code means the wait below sees only the code sent by this tap.
		RechargeRoutes.smsCodes.remove(phone);
		d.findViewById(R.id.tv_get_code).performClick();
		// The disabled get-code button shows its countdown has started.
		waitFor(() -> RechargeRoutes.smsCodes.containsKey(phone) && !d.findViewById(R.id.tv_get_code).isEnabled());
		String code = RechargeRoutes.smsCodes.get(phone);

		ShadowToast.reset();
		((EditTextLayout) d.findViewById(R.id.edt_code)).setText(code.equals("000000") ? "111111" : "000000");
		d.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the dialog open, the screen alive, and the balance unset.
		assertTrue(d.isShowing());
		assertFalse(a.isFinishing());
		assertNull(u.get("balance"));

		((EditTextLayout) d.findViewById(R.id.edt_code)).setText(code);
		d.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertEquals(300.0, ((Number) u.get("balance")).doubleValue(), 0.001);
		a.onBackPressed(); // stops the code countdown
	}
}
