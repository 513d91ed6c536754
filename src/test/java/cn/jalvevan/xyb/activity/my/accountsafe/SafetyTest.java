/*
 * Robolectric tests of the identity, password, phone, email and bank-card screens, run against an
 * in-process stub server. Each test starts the server and logs in a fresh number, which is kept in
 * phone. Helpers type into either widget kind, read labels and fetch the SMS code the stub records
 * in UserRoutes.codes. Local checks are asserted through the toast they show. After these checks,
 * the test asserts what the server stored in the user map and what the screen cached in its
 * preference helper. Checks on screens reached from another one complete the result hand-off by
 * hand.
 */
package cn.jalvevan.xyb.activity.my.accountsafe;

import static cn.jalvevan.xyb.TestSupport.login;
import static cn.jalvevan.xyb.TestSupport.next;
import static cn.jalvevan.xyb.TestSupport.open;
import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.email.SetEmailActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.SetTradePwdActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.UpdateLoginPwdActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.UpdateTradePwdActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.MyBankActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.PhoneCodeActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.RealNameActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.RealNameSaveActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.UpdateMobilePhoneActivity;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.stub.StubServer;
import cn.jalvevan.xyb.stub.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class SafetyTest {

	/**
	 * A valid ID in both letter cases. The failing cases differ from it in the last character, in
	 * the month digits, or by being one character short.
	 */
	static final String ID = "11010519491231002X";
	private static int phones;
	private Map<String, Object> user;
	private String phone;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Kept so the SMS helpers can look up codes for this number; the prefix plus the
		// zero-padded count gives, e.g., 13920000001.
		phone = "1392000" + String.format("%04d", ++phones);
		user = login(phone);
	}

	@After
	public void leave() {
		TestSupport.leaveScreens();
	}

	/**
	 * Works on a field that is either an EditTextLayout or a plain EditText; any other view type
	 * throws ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		View v = a.findViewById(id);
		if (v instanceof EditTextLayout) {
			((EditTextLayout) v).setText(text);
		} else {
			((EditText) v).setText(text);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the resend control and returns the code the server sent to the number. */
	private static String requestCode(Activity a, String number) throws Exception {
		// Clears the older code so the wait sees only the code this click sends.
		UserRoutes.codes.remove(number);
		a.findViewById(R.id.verify_send_again).performClick();
		// It also waits for the send control to turn disabled, so that the screen has handled the
		// send before the test types the code.
		waitFor(() -> UserRoutes.codes.containsKey(number) && !a.findViewById(R.id.verify_send_again).isEnabled());
		return UserRoutes.codes.get(number);
	}

	@Test
	public void idCardRule() {
		// An empty string means the ID passed; a non-empty string is the error text.
		assertEquals("", VerificationUtil.IDCardValidate(ID));
		assertEquals("", VerificationUtil.IDCardValidate(ID.toLowerCase()));
		assertFalse(VerificationUtil.IDCardValidate("110105194912310021").isEmpty());
		assertFalse(VerificationUtil.IDCardValidate("110105194913310025").isEmpty());
		assertFalse(VerificationUtil.IDCardValidate("11010519491231002").isEmpty());
	}

	@Test
	public void realNameSaveChecksTheIdThenSavesAndShowsItMasked() throws Exception {
		RealNameSaveActivity save = open(RealNameSaveActivity.class, null);
		assertEquals(View.VISIBLE, save.findViewById(R.id.set_linear).getVisibility());
		// The inner space is removed before saving, since the server ends up with "张三".
		type(save, R.id.editText_name, "张 三");
		type(save, R.id.editText_number, "110105194912310021");
		// A wrong last character is caught on the device with the check-digit toast, before any
		// request is sent.
		save.findViewById(R.id.verified_ok).performClick();
		assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());
		type(save, R.id.editText_number, ID);
		save.findViewById(R.id.verified_ok).performClick();
		waitFor(save::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
		assertEquals("张三", user.get("realName"));
		assertEquals(true, user.get("isIdentityAuth"));

		// With the cached flag set, the screen opens in its read-only view and masks the stored
		// values: the name keeps its first character, and the 18-character ID keeps its first
		// three and last three characters with twelve stars between.
		save.mPreHelper.put("is_identity_auth", true);
		RealNameSaveActivity shown = open(RealNameSaveActivity.class, null);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.get_linear).getVisibility());
		waitFor(() -> text(shown, R.id.get_number).length() > 0);
		assertEquals("张*", text(shown, R.id.get_name));
		assertEquals("110************02X", text(shown, R.id.get_number));
	}

	@Test
	public void realNameVerifiesThroughItsButton() throws Exception {
		RealNameActivity real = open(RealNameActivity.class, null);
		type(real, R.id.editText_name, "李四");
		type(real, R.id.editText_number, ID);
		real.findViewById(R.id.my_button).performClick();
		waitFor(real::isFinishing);
		assertEquals("李四", user.get("realName"));
		assertTrue(real.mPreHelper.get("is_identity_auth", false));
		assertShownDone(real, R.id.isIdentityAuth_txt, R.string.already_certified);
	}

	/** Account safety, reopened without the flags this phone cached, shows the row as done from user/my. */
	private static void assertShownDone(BaseActivity from, int row, int done) throws Exception {
		// Both flags are cleared whichever row is checked, so the expected label can only come
		// from the server reload.
		from.mPreHelper.put("is_identity_auth", false);
		from.mPreHelper.put("is_trade_password", false);
		AccountSafeActivity safe = open(AccountSafeActivity.class, null);
		waitFor(() -> safe.getString(done).equals(text(safe, row)));
	}

	@Test
	public void smsCodeLeadsToTheTradePasswordChange() throws Exception {
		// Type 0 sends the verified code on to the trade-password change; the server must already
		// report a trade password.
		user.put("isTradePassword", true);
		PhoneCodeActivity code = open(PhoneCodeActivity.class, new Intent().putExtra("type", 0));
		String sent = requestCode(code, phone);
		// Picks a code that is sure to differ from the one sent: 111111 when the real code happens
		// to be 000000.
		type(code, R.id.editText_code, "000000".equals(sent) ? "111111" : "000000");
		code.findViewById(R.id.register_ok).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(code, R.id.editText_code, sent);
		code.findViewById(R.id.register_ok).performClick();
		// Peek leaves the launch queued, so next can still open it and the result can be returned
		// to the code screen afterwards.
		waitFor(() -> shadowOf(code).peekNextStartedActivityForResult() != null);
		UpdateTradePwdActivity update = next(code);
		type(update, R.id.editText_password2, "abc123");
		type(update, R.id.editText_password3, "abc123");
		update.findViewById(R.id.complete_ok).performClick();
		waitFor(update::isFinishing);
		assertEquals("abc123", user.get("tradePassword"));
		// The code screen finishes as soon as the change screen hands back OK.
		shadowOf(code).receiveResult(shadowOf(code).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertTrue(code.isFinishing());
	}

	@Test
	public void smsCodeLeadsToTheMobilePhoneChange() throws Exception {
		PhoneCodeActivity code = open(PhoneCodeActivity.class, new Intent().putExtra("type", 1));
		type(code, R.id.editText_code, requestCode(code, phone));
		code.findViewById(R.id.register_ok).performClick();
		waitFor(() -> shadowOf(code).peekNextStartedActivityForResult() != null);
		UpdateMobilePhoneActivity update = next(code);
		// The new number swaps the prefix for 1393000 but keeps the last four digits, so it
		// differs from every number these tests log in with.
		String newPhone = "1393000" + phone.substring(7);
		type(update, R.id.editText_phone, newPhone);
		// The second code is requested for the new number, so it is stored under that key and not
		// under the old phone.
		type(update, R.id.editText_code, requestCode(update, newPhone));
		update.findViewById(R.id.register_ok).performClick();
		waitFor(update::isFinishing);
		assertEquals(newPhone, user.get("mobilePhone"));
		// The locally cached login number follows the change as well as the server's copy.
		assertEquals(newPhone, update.getLoginMobilePhone());
	}

	@Test
	public void tradePasswordIsSetOnlyWhenTheConfirmationMatches() throws Exception {
		SetTradePwdActivity set = open(SetTradePwdActivity.class, null);
		type(set, R.id.editText_password, "abc123");
		type(set, R.id.editText_password2, "abc124");
		set.findViewById(R.id.verified_ok).performClick();
		assertEquals(set.getString(R.string.pwd_not_agreement), ShadowToast.getTextOfLatestToast());
		// The pause gives any stray request time to reach the stub before the test asserts that
		// nothing was stored.
		Thread.sleep(300);
		assertNull(user.get("tradePassword"));
		type(set, R.id.editText_password2, "abc123");
		set.findViewById(R.id.verified_ok).performClick();
		waitFor(set::isFinishing);
		assertEquals("abc123", user.get("tradePassword"));
		assertTrue(set.mPreHelper.get("is_trade_password", false));
		assertShownDone(set, R.id.pay_password_txt, R.string.already_setting);
	}

	@Test
	public void loginPasswordChangeNeedsTheOldPassword() throws Exception {
		UpdateLoginPwdActivity update = open(UpdateLoginPwdActivity.class, null);
		// A wrong old password; the correct one, typed next, is the one the session logged in
		// with.
		type(update, R.id.editText_password, "abc999");
		type(update, R.id.editText_password2, "new123");
		type(update, R.id.editText_password3, "new123");
		update.findViewById(R.id.complete_ok).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(update, R.id.editText_password, "abc123");
		update.findViewById(R.id.complete_ok).performClick();
		waitFor(update::isFinishing);
		assertEquals("new123", user.get("password"));
	}

	@Test
	public void emailIsCheckedBoundAndShownInTheNotice() throws Exception {
		SetEmailActivity set = open(SetEmailActivity.class, null);
		// Rejected on the device with a format toast, before any request.
		type(set, R.id.editText_email, "a@b");
		set.findViewById(R.id.next_ok).performClick();
		assertEquals("邮箱填写格式不正确", ShadowToast.getTextOfLatestToast());
		type(set, R.id.editText_email, "me@qq.com");
		set.findViewById(R.id.next_ok).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("me@qq.com", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_email)).getText().toString());
		assertEquals("me@qq.com", user.get("email"));
		assertEquals("me@qq.com", set.mPreHelper.get("user_email", ""));
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm).performClick();
		// Confirming the notice opens the mail site that matches the qq.com address.
		assertEquals("http://mail.qq.com", shadowOf(set).getNextStartedActivity().getDataString());
	}

	@Test
	public void bankCardIsLookedUpByPrefixAndBound() throws Exception {
		MyBankActivity bank = open(MyBankActivity.class, null);
		// A six-digit prefix is enough to trigger the bank lookup, which reveals the bank layout
		// with its name.
		type(bank, R.id.et_bank_card, "622202");
		waitFor(() -> bank.findViewById(R.id.bank_layout).getVisibility() == View.VISIBLE);
		assertEquals("中国工商银行", text(bank, R.id.bankName_txt));
		type(bank, R.id.et_bank_card, "6222020200112233");
		bank.findViewById(R.id.btn_ok).performClick();
		waitFor(bank::isFinishing);
		assertEquals("6222020200112233", ((Map<?, ?>) user.get("bank")).get("accountNumber"));
		assertEquals(true, user.get("isBankSaved"));
	}
}
