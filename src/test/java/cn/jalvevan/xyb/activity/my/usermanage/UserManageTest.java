/*
 * Covers password login, SMS-code login, registration, password reset and change, and the help
 * screens, against StubServer and UserRoutes. Login state is checked in the bjbs_hb preferences,
 * where user_login, login_userid, login_token and login_mobilePhone must match the stub's user
 * map. Screens are opened with TestSupport.open and closed after each test by leaveScreens. The
 * helpers type into EditTextLayout fields, click by id, and wait on asynchronous replies with
 * TestSupport.waitFor.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.stub.StubServer;
import cn.jalvevan.xyb.stub.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserManageTest {

	/**
	 * The preferences file the app keeps login state in. The tests read it to see what each flow
	 * stored.
	 */
	private SharedPreferences user;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		user = RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE);
	}

	@After
	public void leave() {
		// @After runs even when a test fails, so screens opened by one test are always cleaned up
		// before the next.
		TestSupport.leaveScreens();
	}

	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * The fields on these screens are EditTextLayout, so this cast fails for a plain field.
	 * UpdatePassWordActivity's fields are set as TextView instead.
	 */
	private static void type(Activity a, int id, String text) {
		((EditTextLayout) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Sends a code from the screen's resend control and returns the code the server sent. */
	private static String requestCode(final Activity a, final String phone) throws Exception {
		// Removing any old code first means the wait below can only succeed on a code issued by
		// this click.
		UserRoutes.codes.remove(phone);
		type(a, R.id.editText_phone, phone);
		click(a, R.id.verify_send_again);
		// The wait needs both conditions: the stub holds a code for the number, and the resend
		// control has gone disabled.
		TestSupport.waitFor(() -> UserRoutes.codes.containsKey(phone) && !a.findViewById(R.id.verify_send_again).isEnabled());
		return UserRoutes.codes.get(phone);
	}

	/**
	 * Fills in phone and password and submits. ShadowToast.reset clears earlier toasts, so the
	 * wait ends only on this attempt's outcome: finishing on success, or a toast on failure. The
	 * activity is returned for the caller to inspect.
	 */
	private Activity login(String phone, String password) throws Exception {
		final Activity a = TestSupport.open(LoginActivity.class, null);
		type(a, R.id.editText_phone, phone);
		type(a, R.id.editText_pwd, password);
		ShadowToast.reset();
		click(a, R.id.next_ok);
		TestSupport.waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	private void assertLoggedIn(Map<String, Object> u) {
		// Missing keys read as false or "", so a flow that stored nothing fails these checks.
		assertTrue(user.getBoolean("user_login", false));
		assertEquals(u.get("userId"), user.getString("login_userid", ""));
		assertEquals(u.get("token"), user.getString("login_token", ""));
		assertEquals(u.get("mobilePhone"), user.getString("login_mobilePhone", ""));
	}

	@Test
	public void loginStoresTheUser() throws Exception {
		Map<String, Object> u = StubServer.addUser("13800000001", "abc123");
		BaseActivity a = (BaseActivity) login("13800000001", "abc123");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isLogin());
		assertLoggedIn(u);
	}

	@Test
	public void wrongPasswordShowsTheServerMessage() throws Exception {
		StubServer.addUser("13800000002", "abc123");
		// The password differs by one character. The toast shows the server's message, and no
		// login flag is written.
		Activity a = login("13800000002", "abc124");
		assertFalse(a.isFinishing());
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(user.getBoolean("user_login", false));
	}

	@Test
	public void loginChecksItsFieldsBeforeSending() throws Exception {
		Activity a = TestSupport.open(LoginActivity.class, null);
		// Each row holds a phone, a password and the expected toast. The same screen is reused, so
		// each row overwrites both fields. The cases are an empty phone, a ten-digit number
		// starting with 2, and an empty password.
		String[][] cases = { { "", "abc123", s(R.string.input_phone_number) }, { "2380000000", "abc123", s(R.string.phone_numbe_is_error) },
				{ "13800000003", "", s(R.string.input_pwd_tip) } };
		for (String[] c : cases) {
			type(a, R.id.editText_phone, c[0]);
			type(a, R.id.editText_pwd, c[1]);
			click(a, R.id.next_ok);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backFollowsTheStatusAndTypeExtras() {
		// With status 1, the top-left button finishes the screen with RESULT_OK. With type 1,
		// system back starts MainDrawerActivity.
		Activity a = TestSupport.open(LoginActivity.class, new Intent().putExtra("status", 1));
		click(a, R.id.top_bar_left_btn);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		a = TestSupport.open(LoginActivity.class, new Intent().putExtra("type", 1));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals(MainDrawerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rightIconOpensTheLoginHelpPage() {
		Activity a = TestSupport.open(LoginActivity.class, null);
		click(a, R.id.base_right_image);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cn.jalvevan.xyb.common.config.UrlConfig.loginExplainUrl, next.getStringExtra("url"));
	}

	@Test
	public void smsLoginStoresTheUserAndLogoutClearsIt() throws Exception {
		Map<String, Object> u = StubServer.addUser("13800000004", "abc123");
		final BaseActivity a = TestSupport.open(PhoneLoginActivity.class, null);
		// requestCode returns the code the stub issued, which is typed in as if it came from the
		// SMS.
		String code = requestCode(a, "13800000004");
		// Submitting waits until the send_code label starts with the re_send_code text.
		TestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.send_code)).getText().toString().startsWith(s(R.string.re_send_code)));
		type(a, R.id.editText_code, code);
		click(a, R.id.next_ok);
		TestSupport.waitFor(a::isFinishing);
		assertTrue(a.isLogin());
		assertLoggedIn(u);

		// Logout clears the token. The existing comment below covers the kept phone number.
		a.logoutAndLaunchMainActivity();
		assertFalse(a.isLogin());
		assertEquals("", user.getString("login_token", ""));
		// The number is kept to prefill the next login.
		Activity next = TestSupport.open(PhoneLoginActivity.class, null);
		assertEquals("13800000004", ((EditTextLayout) next.findViewById(R.id.editText_phone)).getText().toString());
	}

	@Test
	public void smsLoginOfANewNumberSetsAPasswordAndRegisters() throws Exception {
		final Activity a = TestSupport.open(PhoneLoginActivity.class, null);
		String code = requestCode(a, "13800000005");
		type(a, R.id.editText_code, code);
		click(a, R.id.next_ok);
		// An unknown number does not log in; the screen starts SetingPwdActivity instead. peek
		// leaves the intent queued for getNextStartedActivity.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SetingPwdActivity.class.getName(), next.getComponent().getClassName());

		// Opening the password screen with the intent the SMS screen built keeps whatever extras
		// it passed along.
		final Activity set = TestSupport.open(SetingPwdActivity.class, next);
		type(set, R.id.editText_pwd, "new_pass_123");
		click(set, R.id.next_ok);
		TestSupport.waitFor(set::isFinishing);
		Map<String, Object> u = StubServer.userByPhone("13800000005");
		assertEquals("new_pass_123", u.get("password"));
		assertLoggedIn(u);
		// Passing the password screen's result back to the SMS screen makes it finish too.
		shadowOf(a).receiveResult(next, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		assertTrue(a.isFinishing());
	}

	@Test
	public void referrerHiddenAgainIsNotSentWithTheNewPassword() throws Exception {
		final Activity a = TestSupport.open(PhoneLoginActivity.class, null);
		type(a, R.id.editText_code, requestCode(a, "13800000010"));
		click(a, R.id.next_ok);
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		final Activity set = TestSupport.open(SetingPwdActivity.class, shadowOf(a).getNextStartedActivity());
		// The first click shows the referrer field and the second hides it. The R10001 typed in
		// between must not reach the server, so the stub user has no referrer.
		click(set, R.id.tj_check_linear);
		type(set, R.id.editText_tjm_code, "R10001");
		click(set, R.id.tj_check_linear);
		type(set, R.id.editText_pwd, "new_pass_123");
		click(set, R.id.next_ok);
		TestSupport.waitFor(set::isFinishing);
		assertEquals(null, StubServer.userByPhone("13800000010").get("referrer"));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		final Activity a = TestSupport.open(RegisterActivity.class, null);
		String code = requestCode(a, "13800000006");
		type(a, R.id.editText_code, code);
		type(a, R.id.editText_pwd, "abcdefghij_123456789");
		// One click opens the referrer field, so R10001 is sent and stored with the new user.
		click(a, R.id.tj_check_linear);
		type(a, R.id.editText_tj_code, "R10001");
		click(a, R.id.register_ok);
		TestSupport.waitFor(a::isFinishing);
		Map<String, Object> u = StubServer.userByPhone("13800000006");
		assertEquals("R10001", u.get("referrer"));
		assertLoggedIn(u);

		// Clearing the preferences logs out locally. The password login that follows proves the
		// registered password is what the stub stored.
		user.edit().clear().commit();
		assertTrue(login("13800000006", "abcdefghij_123456789").isFinishing());
		assertLoggedIn(u);
	}

	@Test
	public void resetChecksItsFieldsBeforeSending() throws Exception {
		Activity a = TestSupport.open(ForgetPwdActivity.class, null);
		// Each row holds a phone, a code, a password and the expected toast. For example, the code
		// 12345 has five digits and gives input_sure_verifica_code, while 123456 passes. abc12
		// fails with pwd_desc_01, and abc123# fails with pwd_desc_02.
		String[][] cases = { { "", "123456", "abc123", s(R.string.input_phone_number) },
				{ "2380000000", "123456", "abc123", s(R.string.phone_numbe_is_error) },
				{ "13800000007", "", "abc123", s(R.string.input_code) },
				{ "13800000007", "12345", "abc123", s(R.string.input_sure_verifica_code) },
				{ "13800000007", "123456", "", s(R.string.new_pwd_not_null) },
				{ "13800000007", "123456", "abc12", s(R.string.pwd_desc_01) },
				{ "13800000007", "123456", "abc123#", s(R.string.pwd_desc_02) } };
		for (String[] c : cases) {
			type(a, R.id.editText_phone, c[0]);
			type(a, R.id.editText_code, c[1]);
			type(a, R.id.editText_pwd, c[2]);
			click(a, R.id.login_bn);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void agreementLinkOpensTheProtocol() {
		Activity a = TestSupport.open(PhoneLoginActivity.class, null);
		TextView tip = (TextView) a.findViewById(R.id.tip_txt);
		// The tip text is a Spanned. Its first ClickableSpan is the agreement link, which is
		// called directly instead of clicking the TextView.
		android.text.Spanned text = (android.text.Spanned) tip.getText();
		text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(tip);
		assertEquals(cn.jalvevan.xyb.common.config.UrlConfig.protocolUrl,
				shadowOf(a).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void smsReceiverFillsInTheCode() throws Exception {
		Activity a = TestSupport.open(PhoneLoginActivity.class, null);
		// A broadcast with the SMS_RECEIVED action and a pdus extra holding one PDU. The screen
		// must read the six-digit code out of the body.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { deliverPdu("10690000", "您的验证码是654321，请勿泄露") });
		a.sendBroadcast(sms);
		// Broadcast delivery is queued on the main looper, and idling it runs the receiver before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("654321", ((EditTextLayout) a.findViewById(R.id.editText_code)).getText().toString());
	}

	/** An SMS-DELIVER PDU in UCS-2. */
	private static byte[] deliverPdu(String from, String body) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0x00, 0x04, (byte) from.length(), (byte) 0x81 });
		// The sender's digits are padded with F when their count is odd. 10690000 has eight
		// digits, so it stays as it is.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written with its second digit first, read as hex, so the pair 1,0
			// becomes the byte 0x01 and a padding F becomes the nibble 0xF.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(new byte[] { 0x00, 0x08, 0x52, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00 });
		// The body is UTF-16BE, two bytes per character, so this 17-character text gives 34 bytes.
		byte[] ud = body.getBytes("UTF-16BE");
		// write(int) keeps only the low eight bits, so the body must stay within 255 bytes for
		// this length to be right.
		out.write(ud.length);
		out.write(ud);
		return out.toByteArray();
	}

	@Test
	public void forgetPasswordResetsItAndLogsIn() throws Exception {
		Map<String, Object> u = StubServer.addUser("13800000008", "abc123");
		final Activity a = TestSupport.open(ForgetPwdActivity.class, null);
		String code = requestCode(a, "13800000008");
		type(a, R.id.editText_code, code);
		type(a, R.id.editText_pwd, "xyz789");
		click(a, R.id.login_bn);
		TestSupport.waitFor(a::isFinishing);
		// u is the stub's live map, so the reset shows up in it without another lookup.
		assertEquals("xyz789", u.get("password"));
		assertLoggedIn(u);

		user.edit().clear().commit();
		assertTrue(login("13800000008", "xyz789").isFinishing());
	}

	@Test
	public void updatePassword() throws Exception {
		Map<String, Object> u = TestSupport.login("13800000009");
		final Activity a = TestSupport.open(UpdatePassWordActivity.class, null);
		((TextView) a.findViewById(R.id.editText_password)).setText("new123");
		((TextView) a.findViewById(R.id.editText_password2)).setText("new124");
		// The two entries differ (new123 against new124), so the screen shows pwd_not_agreement
		// and stays open.
		click(a, R.id.complete_ok);
		assertEquals(s(R.string.pwd_not_agreement), ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.editText_password2)).setText("new123");
		click(a, R.id.complete_ok);
		TestSupport.waitFor(a::isFinishing);
		assertEquals("new123", u.get("password"));
	}

	@Test
	public void problemScreenDialsOrOpensQq() {
		Activity a = TestSupport.open(ProblemActivity.class, null);
		click(a, R.id.call_phone_relative);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4000123456"), dial.getData());

		// With this on, startActivity fails when no activity resolves the intent, and the QQ row
		// falls back to the no_qq_apk toast. It is turned on only after the dial check, so that
		// step isn't affected.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(a, R.id.qq_relative);
		assertEquals(s(R.string.no_qq_apk), ShadowToast.getTextOfLatestToast());
	}
}
