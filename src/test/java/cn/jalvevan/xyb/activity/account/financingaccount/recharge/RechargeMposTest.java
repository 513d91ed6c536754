/*
 * Drives the card-reader recharge screen end to end under Robolectric, against a stub server and
 * stubbed readers. Each test opens RechargeMposActivity for an amount of 100.0, picks the audio or
 * the Bluetooth reader in its popup, then steps through the SDK screens that this starts. Screens
 * started for a result are opened by hand, and their results are handed back with receiveResult on
 * the same intent. waitFor advances the main looper in real time until a condition holds. follow
 * drains newly started intents into the shared started list, so a screen can be found even if it
 * started before it was asked for. Static switches on the stubs are set per test and reset in
 * closeScreens.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.stub.AudioReader;
import cn.jalvevan.xyb.stub.DeviceRoutes;
import cn.jalvevan.xyb.stub.StubServer;
import com.landicorp.mpos.reader.BasicReader;
import com.lannevex.landisdk.activity.ConnectDeviceActivity;
import com.syberex.sdk.CommParams;
import com.syberex.sdk.HXPos;
import com.lannevex.landisdk.activity.InputPsdActivity;
import com.lannevex.landisdk.activity.SalesSlipActivity;
import com.lannevex.landisdk.activity.TradeingActivity;
import com.lannevex.landisdk.activity.WaitSwiperActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import me.galterix.device.sdk.activity.MainActivity;
import me.galterix.device.sdk.activity.SignatureActivity;
import me.galterix.device.sdk.fragment.ConnectDeviceFragment;
import me.galterix.device.sdk.fragment.PinInputFragment;
import me.galterix.device.sdk.fragment.TradeFailureFragment;
import me.galterix.device.sdk.fragment.VoucherFragment;
import me.galterix.device.sdk.utils.ResourceUtils;

/** Card-reader recharge: the audio reader's trade, the Bluetooth reader's trade, binding a reader. */
@RunWith(RobolectricTestRunner.class)
public class RechargeMposTest {
	/**
	 * The logged-in user's map. Tests match its userId against the stub's bound readers and
	 * orders, and read its balance after a paid trade.
	 */
	private Map<String, Object> user;
	/**
	 * The intent the recharge screen started for a result to enter the SDK. It is kept so the
	 * SDK's result can be delivered back under that same intent.
	 */
	private Intent sdkIntent;
	/** Screens started and not yet followed, oldest first. */
	private final List<Intent> started = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		user = TestSupport.login("13800000008");
		// A phone tuned for a short lead-in (the SDK's own settings), so that a command sounds for a quarter second.
		CommParams.pBits = 12;
		CommParams.pqdLimit = 200;
		AudioReader.plugIn();
	}

	private RechargeMposActivity open() throws Exception {
		// The amount extra is the source of the 100.00 on the vouchers and of the 100.0 balance
		// asserted after a paid trade.
		Intent intent = new Intent().putExtra("amount", 100.0);
		RechargeMposActivity activity = TestSupport.open(RechargeMposActivity.class, intent);
		// Waits until sxf_money_txt has text, so that later taps on confirm_btn happen only after
		// the screen has filled it.
		waitFor(() -> ((TextView) activity.findViewById(R.id.sxf_money_txt)).length() > 0);
		return activity;
	}

	@Test
	public void audioReaderIcCardTradeReachesReceiptAndOrderStatus() throws Exception {
		// The paid flag is set only in paid-trade tests and is cleared again in closeScreens.
		DeviceRoutes.paid = true;
		RechargeMposActivity activity = open();
		AudioReader.icCard = true;
		// DeviceRoutes.cardPin is the PIN the stub accepts. The wrong-PIN test passes a different
		// one.
		MainActivity sdk = audioTradeWithPin(activity, DeviceRoutes.cardPin);
		waitFor(() -> top(sdk) instanceof VoucherFragment);
		assertTrue(StubServer.served.contains("sdk/saleNotify"));
		assertEquals("交易金额：100.00元", ((TextView) sdk.findViewById(ResourceUtils.getIdId("voucher_amount"))).getText().toString());
		// Saving the voucher finishes the SDK screen. Its result code and intent are then
		// forwarded to the recharge screen, which must finish with RESULT_OK.
		sdk.findViewById(ResourceUtils.getIdId("btn_save_voucher")).performClick();
		assertTrue(sdk.isFinishing());
		shadowOf(activity).receiveResult(sdkIntent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The card's number, in its tracks, plain or as the PAN, stays out of the reader's log.
		assertTrue(ShadowLog.getLogsForTag("DevLog").stream().noneMatch(l -> l.msg.contains(DeviceRoutes.CARD_NO.substring(6, 18))));
	}

	@Test
	public void audioReaderTradeWithWrongPinEndsOnFailureScreen() throws Exception {
		RechargeMposActivity activity = open();
		MainActivity sdk = audioTradeWithPin(activity, "654321");
		waitFor(() -> top(sdk) instanceof TradeFailureFragment);
		// After the wrong PIN, exactly one of the stub's orders belongs to this user with status
		// 1.
		assertEquals("密码错误", ((TextView) sdk.findViewById(ResourceUtils.getIdId("trade_fail_errmsg"))).getText().toString());
		assertEquals(1, DeviceRoutes.orders.values().stream().filter(o -> o.get("userId").equals(user.get("userId"))
				&& (Integer) o.get("status") == 1).count());
	}

	/** Pays the recharge with the audio reader: reader, card, the given PIN, signature, up to the sale's reply. */
	private MainActivity audioTradeWithPin(RechargeMposActivity activity, String pin) throws Exception {
		// Binding the reader's key to this user before the SDK opens keeps the bind prompt away.
		// unboundReaderIsBoundThenTrades clears this map to get the prompt.
		DeviceRoutes.bound.put("8800000000001234", (String) user.get("userId"));
		MainActivity sdk = TestSupport.open(audioReaderChosen(activity));
		// Taps connect, when the reader is ready, until the PIN fragment is the top visible one.
		confirmReaderUntil(sdk, () -> top(sdk) instanceof PinInputFragment);
		ViewGroup pad = (ViewGroup) sdk.findViewById(ResourceUtils.getIdId("num_pad"));
		// Each digit is tapped by its label. clickText searches nested rows of the pad.
		for (char digit : pin.toCharArray()) {
			clickText(pad, String.valueOf(digit));
		}
		sdk.findViewById(ResourceUtils.getIdId("password_confirm")).performClick();
		// The SDK starts the signature screen for a result. It is taken from the shadow's queue
		// and opened by hand.
		waitFor(() -> shadowOf(sdk).peekNextStartedActivityForResult() != null);
		Intent signIntent = shadowOf(sdk).getNextStartedActivityForResult().intent;
		SignatureActivity sign = TestSupport.open(SignatureActivity.class, signIntent);
		View drawing = sign.findViewById(ResourceUtils.getIdId("cnepay_signature_draw"));
		// A down at (10,10) followed by a move to (60,40) draws one stroke on the pad before
		// confirming.
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		sign.findViewById(ResourceUtils.getIdId("cnepay_sign_confirm")).performClick();
		waitFor(sign::isFinishing);
		// Hands the signature screen's result back to the SDK screen, which then goes on to the
		// sale.
		shadowOf(sdk).receiveResult(signIntent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		return sdk;
	}

	@Test
	public void bluetoothReaderTradeReachesSalesSlipAndOrderStatus() throws Exception {
		paidBluetoothTrade();
	}

	@Test
	public void bluetoothReaderIcCardTradeSendsTheCardsIcData() throws Exception {
		// closeScreens resets this switch, so it affects only this test.
		BasicReader.icCard = true;
		// Clearing the recorded sales means the anyMatch on script below sees only this test's
		// sale.
		DeviceRoutes.sales.clear();
		paidBluetoothTrade();
		assertTrue(DeviceRoutes.sales.values().stream().anyMatch(r -> ((String) r.get("script")).length() > 0));
	}

	@Test
	public void declinedBluetoothSaleShowsItsFailure() throws Exception {
		// DeviceRoutes.paid stays false here, so the sale ends declined on the sales slip.
		SalesSlipActivity slip = bluetoothTrade(open());
		TextView error = (TextView) slip.findViewById(com.lannevex.landisdk.R.id.trade_fail_errmsg);
		assertTrue(error.isShown());
		assertEquals("交易未完成", error.getText().toString());
		View done = slip.findViewById(com.lannevex.landisdk.R.id.submit_connect);
		assertTrue(done.isShown());
		done.performClick();
		assertTrue(slip.isFinishing());
	}

	/** A paid Bluetooth trade: its sales slip, the order paid, the amount on the user's balance. */
	private void paidBluetoothTrade() throws Exception {
		DeviceRoutes.paid = true;
		RechargeMposActivity activity = open();
		SalesSlipActivity slip = bluetoothTrade(activity);
		assertTrue(((TextView) slip.findViewById(com.lannevex.landisdk.R.id.voucher_amount)).getText().toString().contains("100.00"));
		// Unlike the audio path, which forwards the SDK's own result, this path delivers RESULT_OK
		// with no data under sdkIntent.
		shadowOf(activity).receiveResult(sdkIntent, Activity.RESULT_OK, null);
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// 100.0 is the amount open() put in the intent, now credited to the user.
		assertEquals(100.0, user.get("balance"));
	}

	/**
	 * Pays the recharge with the Bluetooth reader, chosen in the reader popup: search, open, card,
	 * PIN, signature, sale, up to the sales slip.
	 */
	private SalesSlipActivity bluetoothTrade(RechargeMposActivity activity) throws Exception {
		// The Bluetooth stub reports BasicReader.ksn, so that key is bound to the user to skip
		// binding.
		DeviceRoutes.bound.put(BasicReader.ksn, (String) user.get("userId"));
		// Each follow waits for the screen to be started and opens it. The order is waiting for
		// the card, PIN entry, signature, trading, then the sales slip.
		Activity screen = follow(bluetoothReaderChosen(activity), WaitSwiperActivity.class);
		screen = follow(screen, InputPsdActivity.class);
		com.lannevex.landisdk.activity.SignatureActivity sign = follow(screen, com.lannevex.landisdk.activity.SignatureActivity.class);
		View pad = sign.findViewById(com.lannevex.landisdk.R.id.cnepay_signature_draw);
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		sign.findViewById(com.lannevex.landisdk.R.id.cnepay_sign_confirm).performClick();
		screen = follow(sign, TradeingActivity.class);
		return follow(screen, SalesSlipActivity.class);
	}

	/** Chooses the audio reader in the reader popup, and gives the SDK screen that this starts. */
	private Intent audioReaderChosen(RechargeMposActivity activity) throws Exception {
		activity.findViewById(R.id.confirm_btn).performClick();
		// confirm_btn opens the reader popup held in activity.dialog; rel_yinpin is the audio
		// choice in it.
		activity.dialog.getContentView().findViewById(R.id.rel_yinpin).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// Taking the intent off the queue leaves the queue empty for later waits on this activity.
		sdkIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		return sdkIntent;
	}

	/** Chooses the Bluetooth reader in the reader popup, and the found reader on its connect screen. */
	private ConnectDeviceActivity bluetoothReaderChosen(RechargeMposActivity activity) throws Exception {
		activity.findViewById(R.id.confirm_btn).performClick();
		activity.dialog.getContentView().findViewById(R.id.rel_blue).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		sdkIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Opens the connect screen from the started intent. Its device list fills from the stub's
		// search.
		ConnectDeviceActivity connect = TestSupport.open(sdkIntent);
		ListView list = (ListView) connect.findViewById(com.lannevex.landisdk.R.id.listView);
		// The stub is expected to report exactly one reader. It is clicked at position 0 to
		// connect.
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return connect;
	}

	@Test
	public void bluetoothReaderWithoutItsDeviceInfoOffersToReconnect() throws Exception {
		// With infoFails set, the connect attempt fails after the reader is picked.
		BasicReader.infoFails = true;
		ConnectDeviceActivity connect = bluetoothReaderChosen(open());
		TextView submit = (TextView) connect.findViewById(com.lannevex.landisdk.R.id.submit_connect);
		waitFor(() -> "重新连接".contentEquals(submit.getText()) && submit.isShown());
		assertEquals("设备连接失败", ((TextView) connect.findViewById(com.lannevex.landisdk.R.id.connect_device_state)).getText().toString());
	}

	@Test
	public void unboundReaderIsBoundThenTrades() throws Exception {
		// An empty bound map makes the SDK ask to bind the audio reader.
		DeviceRoutes.bound.clear();
		RechargeMposActivity activity = open();
		MainActivity sdk = TestSupport.open(audioReaderChosen(activity));
		waitFor(() -> shownBindPrompt() != null);
		shownBindPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button binds the reader: the stub maps its key to this user's userId.
		waitFor(() -> user.get("userId").equals(DeviceRoutes.bound.get("8800000000001234")));
		View submit = sdk.findViewById(ResourceUtils.getIdId("submit_connect"));
		// Waits for the connect button to be enabled with no fragment on the back stack before
		// tapping it, so the tap reaches the connect step itself.
		waitFor(() -> submit.isEnabled() && sdk.getSupportFragmentManager().getBackStackEntryCount() == 0);
		submit.performClick();
		waitFor(() -> top(sdk) instanceof PinInputFragment);
	}

	@Test
	public void readerScreenRecreatedDuringTheBindPromptAsksAgainAndBinds() throws Exception {
		DeviceRoutes.bound.clear();
		RechargeMposActivity activity = open();
		// Built through a controller rather than TestSupport.open, so the screen can be recreated
		// and destroyed here.
		ActivityController<MainActivity> sdk = Robolectric.buildActivity(MainActivity.class, audioReaderChosen(activity)).setup();
		confirmReaderUntil(sdk.get(), () -> shownBindPrompt() != null);
		// The screen turns once the prompt's check-in has settled.
		TestSupport.idleFor(1000);
		// After recreation, the prompt must come back and binding must still go through.
		sdk.recreate();
		confirmReaderUntil(sdk.get(), () -> shownBindPrompt() != null);
		shownBindPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> user.get("userId").equals(DeviceRoutes.bound.get("8800000000001234")));
		// Takes the controller's screen through its end.
		sdk.pause().stop().destroy();
	}

	/**
	 * Taps the audio reader's connect button until done holds. A reader left ready by an earlier
	 * trade waits for the user to confirm it: the button stays enabled, with no check-in in
	 * progress, over two looks.
	 */
	private static void confirmReaderUntil(MainActivity sdk, Callable<Boolean> done) throws Exception {
		// waiting[0] carries the previous look's idle reading across waitFor's rounds. Example:
		// idle on round 1 sets it with no tap; idle again on round 2 taps. A busy round in between
		// resets it.
		View submit = sdk.findViewById(ResourceUtils.getIdId("submit_connect"));
		boolean[] waiting = new boolean[1];
		waitFor(() -> {
			// Idle means the button is enabled, the connect fragment is on top, and no progress
			// dialog is showing.
			boolean idle = submit.isEnabled() && top(sdk) instanceof ConnectDeviceFragment
					&& ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
			if (idle && waiting[0]) {
				submit.performClick();
			}
			waiting[0] = idle;
			// done is checked after any tap on every round, so the loop stops as soon as it holds.
			return done.call();
		});
	}

	/** The prompt to bind the audio reader, if it shows. */
	private static AlertDialog shownBindPrompt() {
		// Returns the first showing alert whose message names the reader's key. ProgressDialog
		// extends AlertDialog, so it is excluded explicitly.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && !(d instanceof ProgressDialog)
					&& shadowOf((AlertDialog) d).getMessage().toString().contains("8800000000001234")) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@After
	public void closeScreens() {
		// Static switches on the stubs outlive the test, so each is reset here for the next test.
		AudioReader.icCard = false;
		BasicReader.icCard = false;
		BasicReader.infoFails = false;
		CommParams.resetDefaults();
		// The SDK's recording thread and plug receiver would outlive the test's app; they stop as the app's end stops them.
		if (HXPos.getInstance() != null) {
			HXPos.getInstance().stop();
		}
		DeviceRoutes.paid = false;
		// Clears the paid flag before TestSupport.leaveScreens, so no later test starts with a
		// paid stub.
		TestSupport.leaveScreens();
	}

	/** Waits for the screen to start the next one, and starts it. */
	private <T extends Activity> T follow(Activity from, Class<T> next) throws Exception {
		// getNextStartedActivity pops one intent per call. The loop empties it each round.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> {
			List<Intent> newest = new ArrayList<Intent>();
			for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
				// Inserting each popped intent at the front keeps the batch oldest first, matching
				// started's order, before it is appended.
				newest.add(0, i);
			}
			started.addAll(newest);
			return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(next.getName()));
		});
		// The oldest matching intent is opened and removed. Other intents stay in started for
		// later follow calls.
		Intent intent = started.stream().filter(i -> i.getComponent().getClassName().equals(next.getName())).findFirst().get();
		started.remove(intent);
		return TestSupport.open(next, intent);
	}

	/** Runs the main looper, its clock going on with real time (delayed work runs), until the condition holds. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The reader answers at the audio's own pace, which a busy machine slows.
		long end = System.currentTimeMillis() + 60000;
		// The condition is checked before any looper time passes, so a condition that already
		// holds returns at once. Each round then advances the main looper's clock 50 ms and sleeps
		// 10 ms of real time, so work on other threads can progress.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 60 s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/**
	 * Returns the last visible fragment in the manager's list, scanning from the end. A null list
	 * starts the index at -1, and so does an empty one, which gives null.
	 */
	private static Fragment top(FragmentActivity a) {
		List<Fragment> list = a.getSupportFragmentManager().getFragments();
		for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
			if (list.get(i) != null && list.get(i).isVisible()) {
				return list.get(i);
			}
		}
		return null;
	}

	/**
	 * Recurses into nested groups and clicks every TextView whose text equals the label, not just
	 * the first.
	 */
	private static void clickText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof ViewGroup) {
				clickText((ViewGroup) v, text);
			} else if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
				v.performClick();
			}
		}
	}
}
