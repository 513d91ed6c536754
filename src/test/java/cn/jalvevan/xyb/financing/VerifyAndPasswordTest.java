/*
 * Runs real-name verification and then trade-password setting for a freshly logged-in user,
 * checking both the toasts that refuse bad input locally and the values that land in the user map
 * afterwards. A wrong ID check digit and two passwords that differ are each refused with a toast.
 * The corrected inputs store the ID number and the trade password in the user map. Confirming the
 * verification dialog opens the password screen, which finishes once the password is saved.
 */
package cn.jalvevan.xyb.financing;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.financing.financinginvest.SettingPayPwdActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.VerifiedActivity;
import cn.jalvevan.xyb.stub.StubServer;

/** Real-name verification, then the trade password it leads to. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAndPasswordTest {

	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		user = TestSupport.login("1360000" + (int) (1000 + Math.random() * 8999));
	}

	/**
	 * The view must itself be an EditText, unlike fields found through editTextIn.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void verifiedUserGoesOnToSetTheTradePassword() throws Exception {
		VerifiedActivity verify = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
		type(verify, R.id.editText_name, "王小明");
		// The 18th character is the check digit of the first 17 under the national ID rule: the
		// weighted sum is 167, and 167 mod 11 = 2, which maps to X, so a final 1 is refused.
		type(verify, R.id.editText_number, "110105194912310021");
		verify.findViewById(R.id.verified_ok).performClick();
		// The check digit is wrong, so nothing is sent.
		assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.editText_number, "11010519491231002X");
		verify.findViewById(R.id.verified_ok).performClick();
		// The server's write of the ID number is awaited before the dialog, since the dialog is
		// expected to show only after the reply.
		TestSupport.waitFor(() -> "11010519491231002X".equals(user.get("idNumber")));
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog done = ShadowDialog.getLatestDialog();
		// Its button is expected to start the password screen from the verify activity.
		done.findViewById(R.id.notice_know).performClick();
		SettingPayPwdActivity password = TestSupport.next(verify);

		type(password, R.id.editText_password, "abc123");
		// The second entry differs in the last character, so the click should only raise the
		// mismatch toast.
		type(password, R.id.editText_password2, "abc124");
		password.findViewById(R.id.verified_ok).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(password, R.id.editText_password2, "abc123");
		password.findViewById(R.id.verified_ok).performClick();
		TestSupport.waitFor(() -> "abc123".equals(user.get("tradePassword")));
		// The screen is expected to finish once the server has stored the password.
		TestSupport.waitFor(() -> password.isFinishing());
	}
}
