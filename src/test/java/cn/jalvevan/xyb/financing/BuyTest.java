/*
 * Buys each kind of product through its own buy screen against the stub server, then checks the
 * server's user record. setUp logs in a fresh user with 10000 in the balance, trade password
 * abc123 and identity checked, both on the server and in the app's preferences. pay enters an
 * amount, confirms and types the password into the dialog; payAndReachSuccess then waits for
 * SuccessBuyActivity. The buy screens are reached from a direct intent, from product detail
 * screens or from the home tab. Other tests cover the amount rules, the rate-raise card, the all
 * button and a wrong password.
 */
package cn.jalvevan.xyb.financing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.financing.financinginvest.BBGInvestActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.BBGCalculatorActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.CreditRightInvestActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestDiscountActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.SuccessBuyActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CreditBoxDetail;
import cn.jalvevan.xyb.activity.financing.financingproducts.InvestProductDetail;
import cn.jalvevan.xyb.activity.financing.financingproducts.ManageJecordDetailCcAcitvity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.stub.StubServer;

/** Buying: each flow ends in SuccessBuyActivity and lowers the balance; the server's refusals show. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	/**
	 * The logged-in buyer's server record; its balance, cards and invests are what the asserts
	 * read.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The number is 1380000 followed by 1000 to 9998, so each test gets its own user on the
		// server.
		user = TestSupport.login("1380000" + (int) (1000 + Math.random() * 8999));
		user.put("balance", 10000.0);
		user.put("tradePassword", "abc123");
		user.put("identityAuth", true);
		// The app also keeps these two flags in its bjbs_hb preferences, so they are set there to
		// match the server record.
		RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit()
				.putBoolean("is_identity_auth", true).putBoolean("is_trade_password", true).commit();
	}

	/** Opens the loan's buy screen, enters the amount and the trade password and confirms. */
	private InvestmentActivity buyLoan(String amount, String password) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestmentActivity.class)
				.putExtra("product_type", 0).putExtra("pid", "b2").putExtra("mayMoney", 50000.0);
		InvestmentActivity buy = Robolectric.buildActivity(InvestmentActivity.class, intent).setup().get();
		// Waiting for the available balance to show means the screen's first reply has arrived
		// before the amount is typed.
		TestSupport.waitForText(buy, R.id.available_money_txt);
		pay(buy, amount, password);
		return buy;
	}

	@Test
	public void loanPurchaseEndsInSuccessAndLowersTheBalance() throws Exception {
		InvestmentActivity buy = buyLoan("1000", "abc123");
		// The success screen starts only after the order reply, so the test waits for its intent
		// to be queued.
		TestSupport.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		SuccessBuyActivity success = TestSupport.next(buy);
		// 10000 less the 1000 paid.
		assertEquals(9000.0, (Double) user.get("balance"), 0.001);
		// Two seconds later the screen asks for the order's rewards: 1000 yuan earns 10 points, and
		// the first investment 10 yuan.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TextView score = (TextView) success.findViewById(R.id.tz_score_desc);
		TestSupport.waitFor(() -> score.getText().toString().contains("10"));
		assertEquals("首投礼金10元", ((TextView) success.findViewById(R.id.first_lijin_desc)).getText().toString());
	}

	/** The BBG page of the product screen (asked for as item 2, which that screen shows as its page 1), then its buy button. */
	private BBGInvestActivity openBbg() throws Exception {
		FinancProductActivity products = Robolectric.buildActivity(FinancProductActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FinancProductActivity.class).putExtra("currentItem", 2))
				.setup().get();
		FinancingTests.bbgPage(products).findViewById(R.id.btn_invest).performClick();
		BBGInvestActivity buy = TestSupport.next(products);
		TestSupport.waitForText(buy, R.id.available_money_txt);
		return buy;
	}

	private static String tryAmount(BBGInvestActivity buy, String amount) {
		((EditText) buy.findViewById(R.id.editText_money)).setText(amount);
		buy.findViewById(R.id.next_ok).performClick();
		// The screen's answer to an invalid amount is read as the latest toast.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void bbgPurchaseEndsInSuccess() throws Exception {
		BBGInvestActivity buy = openBbg();
		payAndReachSuccess(buy, "500");
		// 10000 less the 500 paid.
		assertEquals(9500.0, (Double) user.get("balance"), 0.001);
	}

	@Test
	public void bbgCalculatorListsIncomeByMonth() throws Exception {
		BBGInvestActivity buy = openBbg();
		buy.findViewById(R.id.tv_calculator).performClick();
		BBGCalculatorActivity calculator = TestSupport.next(buy);
		ListView months = (ListView) calculator.findViewById(R.id.listView);
		// The months for the amount it opened with come first, so that they can't follow the new amount's.
		TestSupport.waitFor(() -> months.getCount() == 12);
		((EditText) calculator.findViewById(R.id.editText_money)).setText("12000");
		// Month 3 at 6% + 2 * 0.5%: 12000 * 7% * 3 / 12.
		TestSupport.waitFor(() -> "210元".equals(
				((TextView) months.getAdapter().getView(2, null, months).findViewById(R.id.tv_amount)).getText().toString()));
	}

	@Test
	public void bbgAmountRules() throws Exception {
		BBGInvestActivity buy = openBbg();
		// 50 is under the 100 minimum; 150 is above it but not a multiple of 100.
		assertEquals("投资金额须100元起投", tryAmount(buy, "50"));
		assertEquals("投资金额必须大于或等于100的正整数倍", tryAmount(buy, "150"));
		// More than the balance of 10000 asks to recharge the difference.
		tryAmount(buy, "12000");
		Dialog recharge = ShadowDialog.getLatestDialog();
		// 12000 wanted against 10000 held leaves 2000 to recharge, shown with a thousands
		// separator.
		assertEquals("2,000", ((TextView) recharge.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void creditTransferPurchaseFromItsDetailEndsInSuccess() throws Exception {
		CreditBoxDetail detail = Robolectric.buildActivity(CreditBoxDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), CreditBoxDetail.class).putExtra("pid", "a1")
						.putExtra("number", 1)).setup().get();
		TestSupport.waitForText(detail, R.id.qtje_money_txt);
		detail.findViewById(R.id.my_button).performClick();
		CreditRightInvestActivity buy = TestSupport.next(detail);
		TestSupport.waitForText(buy, R.id.available_money_txt);
		payAndReachSuccess(buy, "3000");
		// 10000 less the 3000 paid.
		assertEquals(7000.0, (Double) user.get("balance"), 0.001);
	}

	@Test
	public void rateRaiseCardAddsItsIncome() throws Exception {
		List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
		// One rate-raise card of type 1 at rate 0.02, still unused (state "0").
		cards.add(StubServer.ok("id", 7, "cardType", 1, "rate", 0.02, "etime", "2030-01-01", "state", "0"));
		// Cards on the user record are what the discount screen lists.
		user.put("cards", cards);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestmentActivity.class)
				.putExtra("product_type", 0).putExtra("pid", "b2").putExtra("mayMoney", 50000.0);
		InvestmentActivity buy = Robolectric.buildActivity(InvestmentActivity.class, intent).setup().get();
		((EditText) buy.findViewById(R.id.editText_money)).setText("1000");
		// 1000 at 13.5% a year.
		TestSupport.waitFor(() -> "135".equals(((TextView) buy.findViewById(R.id.shouyi_txt)).getText().toString()));

		buy.findViewById(R.id.syk_relative).performClick();
		// The discount screen is started for a result. It is built from that intent, and its
		// result is handed back to the buy screen with receiveResult.
		ShadowActivity.IntentForResult started = shadowOf(buy).getNextStartedActivityForResult();
		InvestDiscountActivity discount = Robolectric.buildActivity(InvestDiscountActivity.class, started.intent).setup()
				.get();
		TestSupport.waitFor(() -> ((ListView) discount.findViewById(R.id.listview_discount)).getCount() == 1);
		TestSupport.idleFor(100);
		((ListView) discount.findViewById(R.id.listview_discount)).getChildAt(0).findViewById(R.id.rel_item_discount_click)
				.performClick();
		shadowOf(buy).receiveResult(started.intent, shadowOf(discount).getResultCode(), shadowOf(discount).getResultIntent());
		assertEquals("2.0%  加息券", ((TextView) buy.findViewById(R.id.card_number_txt)).getText().toString());
		// The 2% card adds 1000 * 0.02 = 20 to the income shown.
		TestSupport.waitFor(() -> "+20".equals(((TextView) buy.findViewById(R.id.add_money)).getText().toString()));

		// The order earns the card's rate too, and the card is used up.
		shadowOf(buy).getNextStartedActivity(); // the card screen's start, so that the next one is the success screen
		payAndReachSuccess(buy, "1000");
		Map<String, Object> order = ((List<Map<String, Object>>) user.get("invests")).get(0);
		assertEquals(0.02, (Double) order.get("addRate"), 0);
		// The order's income is the base 135 plus the card's 20.
		assertEquals(155.0, (Double) order.get("income"), 0.001);
		// valueOf compares the state as text whatever type the server stored; "1" marks the card
		// as used.
		assertEquals("1", String.valueOf(cards.get(0).get("state")));
	}

	@Test
	public void regularProductBoughtFromTheHomeTabShowsInItsRecords() throws Exception {
		user.put("score", 0);
		MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		// The weekly product row may not exist yet, so the view is checked for null before its
		// text.
		TestSupport.waitFor(() -> main.findViewById(R.id.tv_week_name) != null
				&& "定期宝-3个月".equals(((TextView) main.findViewById(R.id.tv_week_name)).getText().toString()));
		main.findViewById(R.id.rl_week_income).performClick();
		InvestProductDetail detail = TestSupport.next(main);
		TestSupport.waitForText(detail, R.id.qtje_money_txt);
		detail.findViewById(R.id.my_button).performClick();
		InvestmentActivity buy = TestSupport.next(detail);
		TestSupport.waitForText(buy, R.id.available_money_txt);
		payAndReachSuccess(buy, "2000");
		// 10000 less the 2000 paid.
		assertEquals(8000.0, (Double) user.get("balance"), 0.001);

		// The detail screen is still open under the success screen, and its record row lists the
		// new order first.
		detail.findViewById(R.id.rl_record).performClick();
		ManageJecordDetailCcAcitvity records = TestSupport.next(detail);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
		TestSupport.waitFor(() -> list.getCount() > 0);
		// Lets the list lay out its children, which getChildAt below reads.
		TestSupport.idleFor(100);
		assertEquals("2,000", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void allButtonWithNoBalanceEntersZero() throws Exception {
		user.put("balance", 0.0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestmentActivity.class)
				.putExtra("product_type", 1).putExtra("pid", "cc1").putExtra("mayMoney", 400000.0);
		InvestmentActivity buy = Robolectric.buildActivity(InvestmentActivity.class, intent).setup().get();
		TestSupport.waitForText(buy, R.id.available_money_txt);
		EditText money = (EditText) buy.findViewById(R.id.editText_money);
		money.setText("300");
		// With a balance of 0, the all button replaces the typed 300 with 0.
		buy.findViewById(R.id.all_txt).performClick();
		assertEquals("0", money.getText().toString());
	}

	@Test
	public void wrongTradePasswordShowsTheServersMessage() throws Exception {
		buyLoan("1000", "wrong1");
		// The toast carries the server's refusal text, and the balance stays at 10000 because
		// nothing was bought.
		TestSupport.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10000.0, (Double) user.get("balance"), 0.001);
	}

	/** Enters the amount on a buy screen, confirms and gives the trade password. */
	private static void pay(Activity buy, String amount, String password) {
		((EditText) buy.findViewById(R.id.editText_money)).setText(amount);
		buy.findViewById(R.id.next_ok).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// editTextIn gets the EditText to type into from the dialog's edt_pwd view.
		FinancingTests.editTextIn(dialog.findViewById(R.id.edt_pwd)).setText(password);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	/** Pays with the right trade password and expects the success screen. */
	private static void payAndReachSuccess(Activity buy, String amount) throws Exception {
		pay(buy, amount, "abc123");
		// peek leaves the started intent in place, so the next line can take it and check its
		// class.
		TestSupport.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		assertEquals(SuccessBuyActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
	}
}
