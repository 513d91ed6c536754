/*
 * Drives the drawer's screens under Robolectric against StubServer by clicking real views and
 * reading, through each activity's shadow, the intents it starts. The tests cover the alliance
 * application round trip, the contact screens' dial, copy and FAQ actions, the loan page, and
 * which screen each drawer item opens when logged out and when logged in, including the
 * double-back exit. TestSupport.login returns the stub's user map, and the server-side changes are
 * read straight from that map. Shadows queue started intents, so each getNext call consumes one in
 * order.
 */
package cn.jalvevan.xyb.activity.my.main;

import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.aboutus.main.AboutUsActivity;
import cn.jalvevan.xyb.activity.my.accountinfo.AccountInfoActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.AccountSafeActivity;
import cn.jalvevan.xyb.activity.my.alliance.AllianceActivity;
import cn.jalvevan.xyb.activity.my.alliance.AllianceAddActivity;
import cn.jalvevan.xyb.activity.my.customer.FinancingContactAcitivity;
import cn.jalvevan.xyb.activity.my.customer.XsdContactActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.activity.my.xsdborrow.XSDMainActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.stub.StubServer;

/** The screens the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	@Before
	public void setUp() throws Exception {
		// The stub must be up before any activity is built, because the screens under test send
		// their requests to it.
		StubServer.start();
	}

	/**
	 * Logged in, the rules page loads allianceRulesUrl and enables apply, which starts
	 * AllianceAddActivity for result. Text that is too short gets a toast. Valid text is sent, and
	 * the stub records bonusState 1 and the reason. Dismissing the dialog finishes the add screen,
	 * and passing its result back greys the button.
	 */
	@Test
	public void allianceApplicationIsSentAndGreysTheApplyButton() throws Exception {
		Map<String, Object> user = TestSupport.login("13800000101");
		AllianceActivity rules = Robolectric.buildActivity(AllianceActivity.class).setup().get();
		assertEquals(UrlConfig.allianceRulesUrl, shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
		Button apply = (Button) rules.findViewById(R.id.apply_ok);
		assertTrue(apply.isEnabled());
		apply.performClick();
		// The intent kept here serves twice: once to build the add screen, and later as the
		// request intent handed to receiveResult.
		ShadowActivity.IntentForResult started = shadowOf(rules).getNextStartedActivityForResult();
		final AllianceAddActivity add = Robolectric.buildActivity(AllianceAddActivity.class, started.intent).setup().get();

		((EditText) add.findViewById(R.id.editText_feedback)).setText("ab");
		// Two characters fail the screen's length check, so this click ends in the
		// less_than_4_words toast instead of a request.
		add.findViewById(R.id.button_commit).performClick();
		assertEquals(add.getString(R.string.less_than_4_words), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.editText_feedback)).setText("朋友都想理财");
		add.findViewById(R.id.button_commit).performClick();
		// The request is asynchronous, so the test polls until the confirmation dialog shows
		// before reading the user map the stub changed.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, user.get("bonusState"));
		assertEquals("朋友都想理财", user.get("bonusReason"));
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_know).performClick();
		assertTrue(add.isFinishing());

		// Robolectric does not pass results between activities by itself. Handing over the add
		// screen's result code and intent is what drives the rules screen to disable the button
		// and set the apply_txt16 text.
		shadowOf(rules).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertFalse(apply.isEnabled());
		assertEquals(rules.getString(R.string.apply_txt16), apply.getText().toString());
		// A later visit reads the stored status.
		Button again = (Button) Robolectric.buildActivity(AllianceActivity.class).setup().get().findViewById(R.id.apply_ok);
		assertFalse(again.isEnabled());
	}

	@Test
	public void contactScreensDialCopyTheWeChatNameAndOpenTheFaq() {
		XsdContactActivity xsd = Robolectric.buildActivity(XsdContactActivity.class).setup().get();
		xsd.findViewById(R.id.relative_servicephone_xsd).performClick();
		// The dialog's title shows the number with dashes, but the dial URI drops them:
		// 400-000-0002 becomes tel:4000000002.
		Dialog phone = ShadowDialog.getLatestDialog();
		assertEquals("拨打电话：400-000-0002", ((TextView) phone.findViewById(R.id.notice_title)).getText().toString());
		phone.findViewById(R.id.notice_confirm).performClick();
		Intent dial = shadowOf(xsd).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000002", dial.getDataString());
		// Confirming also closes the dialog.
		assertFalse(phone.isShowing());

		xsd.findViewById(R.id.relative_wxgzh).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm).performClick();
		// Confirming the second dialog copies the name to the clipboard, then starts an activity
		// for result in the package checked below.
		ClipboardManager clip = (ClipboardManager) xsd.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("样本快借", clip.getText().toString());
		assertEquals("com.tencent.mm", shadowOf(xsd).getNextStartedActivityForResult().intent.getComponent().getPackageName());

		// The financing screen uses the same row id as the XSD screen but dials the other number,
		// ending in 1.
		FinancingContactAcitivity fin = Robolectric.buildActivity(FinancingContactAcitivity.class).setup().get();
		fin.findViewById(R.id.relative_servicephone_xsd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm).performClick();
		assertEquals("tel:4000000001", shadowOf(fin).getNextStartedActivity().getDataString());
		// The FAQ link opens WebViewActivity and passes the page in the "url" extra.
		fin.findViewById(R.id.wenti_txt).performClick();
		Intent faq = shadowOf(fin).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
		assertEquals(UrlConfig.faqUrl, faq.getStringExtra("url"));
	}

	@Test
	public void borrowOpensTheLoanSite() {
		Activity xsd = Robolectric.buildActivity(XSDMainActivity.class).setup().get();
		// This URL comes from the UrlConfig instance, not from a static field like the other
		// pages.
		assertEquals(UrlConfig.getInstance().xsdBaseUrl, shadowOf((WebView) xsd.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void eachDrawerItemOpensItsScreen() throws Exception {
		MainDrawerActivity out = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		ShadowActivity so = shadowOf(out);
		// Logged out, these four items each start LoginActivity for result. codes pairs with
		// loginFirst by index, so rl_set_union must use 105. Keep both arrays the same length and
		// order.
		int[] loginFirst = { R.id.btn_register, R.id.rl_set_safe, R.id.rl_set_union, R.id.rl_set_xsd };
		int[] codes = { 1, 101, 105, 103 };
		for (int i = 0; i < loginFirst.length; i++) {
			out.findViewById(loginFirst[i]).performClick();
			ShadowActivity.IntentForResult login = so.getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
			assertEquals(codes[i], login.requestCode);
		}
		// These items open their screens directly, with or without login.
		assertOpens(out, R.id.rl_set_about, AboutUsActivity.class);
		assertOpens(out, R.id.rl_set_xsd_kf, XsdContactActivity.class);
		assertOpens(out, R.id.rl_set_lckf, FinancingContactAcitivity.class);
		Intent task = assertOpens(out, R.id.rl_set_new, WebViewActivity.class);
		// The guide extra must equal userGuideUrl followed by "0&v=1.0" exactly.
		assertEquals(UrlConfig.userGuideUrl + "0&v=1.0", task.getStringExtra("url"));

		TestSupport.login("13800000102");
		// A new drawer activity is built after login so that it starts in the logged-in state. The
		// same four items now open their own screens.
		MainDrawerActivity in = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		assertOpens(in, R.id.iv_header, AccountInfoActivity.class);
		assertOpens(in, R.id.rl_set_safe, AccountSafeActivity.class);
		assertOpens(in, R.id.rl_set_union, AllianceActivity.class);
		assertOpens(in, R.id.rl_set_xsd, XSDMainActivity.class);

		// The first back press only shows the press_exit_application_again toast. The second
		// starts an intent with CATEGORY_HOME.
		in.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(in.getString(R.string.press_exit_application_again), ShadowToast.getTextOfLatestToast());
		in.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(in).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	/**
	 * Clicks the view, takes the next started intent and checks its component class, then returns
	 * the intent so callers can check extras. If the click started nothing, getNextStartedActivity
	 * returns null and the call fails with a NullPointerException.
	 */
	private static Intent assertOpens(Activity from, int id, Class<?> screen) {
		from.findViewById(id).performClick();
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}
}
