/*
 * Tests the assets, payment-plan and earnings screens, started through Screens.start by their
 * names under the account package. investor() gives each test a fresh user with balance 800, order
 * A1 open (orderState 0, amount 1000, income 50), order A2 with orderState 1 (amount 500, income
 * 20), and a cancelable withdrawal of 200. Each test waits until a view is filled from
 * StubServer's reply, then checks the numbers the screen derived from these fields.
 */
package cn.jalvevan.xyb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.stub.StubServer;

/** Account assets, the payment plan and the earnings record, each from the user's orders and money. */
@RunWith(RobolectricTestRunner.class)
public class FinancingQueryTest {

	@Before
	public void start() throws Exception {
		StubServer.start();
	}

	static Map<String, Object> investor(String phone) {
		Map<String, Object> u = TestSupport.login(phone);
		u.put("balance", 800.0);
		u.put("invests", new ArrayList<Object>(Arrays.asList(
				StubServer.ok("orderId", "A1", "title", "定存宝A", "amount", 1000, "income", 50, "orderState", 0,
						"refundDate", "2027-01-15"),
				StubServer.ok("orderId", "A2", "title", "定存宝B", "amount", 500, "income", 20, "orderState", 1,
						"refundDate", "2026-11-01"))));
		u.put("withdrawals", new ArrayList<Object>(Arrays.asList(StubServer.ok("id", "W1", "moneyAmount", 200.0,
				"dateStr", "2026-12-02 10:00", "moneyWithdrawStateString", "处理中", "cancel", true))));
		return u;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void assetsAddUpBalanceFrozenAndOrders() throws Exception {
		investor("13900000631");
		final Activity assets = Screens.start("financingaccount.financingquery.AccountAssetsActivity", new Intent());
		TestSupport.waitFor(() -> text(assets, R.id.total_txt).length() > 0);
		// 2,050 = 800 balance + 200 withdrawing + 1000 amount + 50 income of the open order; the
		// finished order's amount is not counted.
		assertEquals("2,050", text(assets, R.id.total_txt));
		assertEquals("800", text(assets, R.id.kyye_txt));
		// The frozen figure is the withdrawal's 200.
		assertEquals("200", text(assets, R.id.djje_txt));
		assertEquals("1,000", text(assets, R.id.dsbj_txt));
		// Earned so far is only the orderState 1 order's income, 20.
		assertEquals("20", text(assets, R.id.ljsy_txt));
	}

	@Test
	public void paymentPlanListsOpenOrdersUnderTheirMonth() throws Exception {
		investor("13900000632");
		Activity plan = Screens.start("financingaccount.financingquery.BackSectionPlanActivity", new Intent());
		final ListView list = (ListView) plan.findViewById(R.id.mylistView);
		// Only A1, with orderState 0, makes a row.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("定存宝A", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
		// The row shows amount plus income, 1000 + 50 = 1,050, under the year and month of its
		// refundDate.
		assertEquals("1,050", ((TextView) row.findViewById(R.id.money_txt)).getText().toString());
		assertEquals("2027年01月", ((TextView) row.findViewById(R.id.item_time)).getText().toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void paymentPlanRefreshedFromEmptyShowsTheNewOrder() throws Exception {
		Map<String, Object> u = investor("13900000634");
		// Without orders the first load yields an empty list.
		Object invests = u.remove("invests");
		Activity plan = Screens.start("financingaccount.financingquery.BackSectionPlanActivity", new Intent());
		final ListView list = (ListView) plan.findViewById(R.id.mylistView);
		// The empty load must finish before the orders go back, or that load could already include
		// them.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		u.put("invests", invests);
		((PullToRefreshBase.OnRefreshListener2<ScrollView>) plan).onPullDownToRefresh(null);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2027年01月", ((TextView) row.findViewById(R.id.item_time)).getText().toString());
	}

	@Test
	public void earningsShowTheTotalThenEachFinishedOrder() throws Exception {
		investor("13900000633");
		Activity earnings = Screens.start("financingaccount.financingquery.EarningsRecordActivity", new Intent());
		final ListView list = ((PullToRefreshListView) earnings.findViewById(R.id.earnings_listview)).getRefreshableView();
		// Two rows: the total first, then the one finished order, A2.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Lets the list lay out its rows, so getChildAt returns the real row views, unlike the
		// getView calls above.
		TestSupport.idleFor(100);
		TextView total = (TextView) list.getChildAt(0).findViewById(R.id.my_earning_txt);
		TextView title = (TextView) list.getChildAt(1).findViewById(R.id.title_txt);
		assertEquals("20", total.getText().toString());
		assertEquals("定存宝B", title.getText().toString());
		// Both rows must actually be visible on screen, not only present in the adapter.
		assertTrue(total.isShown() && title.isShown());
	}
}
