/*
 * Drives the transaction-detail screen against the stub server and checks each ledger row's type
 * and the balance shown after it. Each test seeds the user map that login returns, and the stub
 * both serves and updates that map, so reading it back after a click shows what the screen's
 * requests changed. The first test switches the list to withdrawals through the title popup and
 * revokes one. The second makes a real redemption first, so the ledger has four kinds of entry.
 */
package cn.jalvevan.xyb.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.account.financingaccount.bill.TransactionDetailActivity;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.stub.StubServer;

/**
 * The ledger: all entries by default, each with the balance after it; the popup switches the type,
 * a pending withdrawal can be revoked.
 */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

	@Before
	public void start() throws Exception {
		// Started before each test so the screens' requests have a stub to reach.
		StubServer.start();
	}

	@Test
	public void ledgerSwitchesToWithdrawalsWhereRevokeReturnsTheMoney() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000601");
		// 300 is the 500 recharged less the 200 withdrawal that is still pending, so revoking that
		// withdrawal should bring the balance back to 500.
		u.put("balance", 300.0);
		u.put("recharges", new ArrayList<Object>(Arrays.asList(StubServer.ok("amount", "500", "state", 1,
				"stateStr", "成功", "dateStr", "2026-12-01 10:00"))));
		u.put("withdrawals", new ArrayList<Object>(Arrays.asList(StubServer.ok("id", "W1", "moneyAmount", 200.0,
				"dateStr", "2026-12-02 10:00", "moneyWithdrawStateString", "处理中", "cancel", true))));
		TransactionDetailActivity screen = Robolectric.buildActivity(TransactionDetailActivity.class).setup().get();
		final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.listview))
				.getRefreshableView();
		// Rows load asynchronously, so this waits for two rows, one recharge and one withdrawal,
		// before getView reads the adapter.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Position 0 is the newest entry, the withdrawal dated a day after the recharge, and its
		// balance column reads 300.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("提现", text(newest, R.id.incomedetail_txt1));
		assertEquals("可用  300", text(newest, R.id.incomedetail_txt4));

		screen.findViewById(R.id.title_layout).performClick();
		// Tapping the title opens the type filter as a popup, found through Robolectric's shadow
		// application rather than through the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.listView);
		// Position 2 of the type list is the withdrawals filter; after it the list reloads and the
		// title reads 提现记录.
		types.performItemClick(null, 2, 2);
		// Waits until the reloaded single-row list holds a real item, not only a count of one.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) != null);
		ListAdapter withdrawals = list.getAdapter();
		View row = withdrawals.getView(0, null, list);
		assertEquals("处理中", text(row, R.id.cashrecord_txt1));
		assertEquals("提现记录", ((TextView) screen.findViewById(R.id.tv_app_name)).getText().toString());

		// Revoke opens a confirmation dialog, and the test confirms it so the request is sent.
		row.findViewById(R.id.revocation_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm).performClick();
		// The row is inflated again from the adapter on each poll, because the view inflated
		// earlier keeps its old state text.
		TestSupport.waitFor(() -> "已撤销".equals(text(list.getAdapter().getView(0, null, list), R.id.cashrecord_txt1)));
		// 300 + 200 revoked = 500, read from the stub's own record of the user.
		assertEquals(500.0, (Double) u.get("balance"), 0.001);
	}

	@Test
	public void ledgerListsRechargePurchaseWithdrawalAndRedemptionEachWithTheBalanceAfterIt() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000602");
		// 500 of the recharge went into the current box, which this ledger does not list.
		u.put("balance", 300.0);
		// The redemption below asks for this trade password.
		u.put("tradePassword", "abc123");
		u.put("recharges", new ArrayList<Object>(Arrays.asList(StubServer.ok("amount", "2000", "state", 1,
				"stateStr", "成功", "dateStr", "2020-09-01 10:00"))));
		u.put("invests", new ArrayList<Object>(Arrays.asList(StubServer.ok("orderId", "T1", "projectType", 1,
				"title", "定存宝3月", "amount", 1000, "income", 30, "orderState", 0, "investDate", "2020-10-01 10:00:00"))));
		u.put("withdrawals", new ArrayList<Object>(Arrays.asList(StubServer.ok("id", "W1", "moneyAmount", 200.0,
				"dateStr", "2020-10-02 10:00", "moneyWithdrawStateString", "处理中", "cancel", true))));
		// Redeems order T1 through its own screen, so the stub records a redemption entry before
		// the ledger opens.
		Activity ransom = Screens.start("financingaccount.financingquery.RansomActivity",
				new Intent().putExtra("orderId", "T1"));
		ransom.findViewById(R.id.ransom_ok_btn).performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		((EditTextLayout) password.findViewById(R.id.edt_txt)).setText("abc123");
		password.findViewById(R.id.my_button).performClick();
		// A started activity shows the redemption went through; the ledger is built only after
		// that.
		TestSupport.waitFor(() -> shadowOf(ransom).peekNextStartedActivity() != null);

		TransactionDetailActivity screen = Robolectric.buildActivity(TransactionDetailActivity.class).setup().get();
		final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.listview))
				.getRefreshableView();
		// Four rows, newest first: redemption, withdrawal, investment, recharge.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Balances walk forward from the oldest row: 2,000 recharged less the 500 moved to the
		// current box is 1,500; less the 1,000 investment is 500; less the 200 withdrawal is 300;
		// plus 1,025 redeemed is 1,325, shown with a thousands separator.
		String[][] rows = {{"赎回", "可用  1,325"}, {"提现", "可用  300"}, {"投资", "可用  500"}, {"充值", "可用  1,500"}};
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], text(row, R.id.incomedetail_txt1));
			assertEquals(rows[i][1], text(row, R.id.incomedetail_txt4));
		}
		// With rows present, the empty-state layout stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.no_date_layout).getVisibility());
	}

	/**
	 * Reads a TextView inside a row view; a missing id or a view that is not a TextView fails the
	 * test with an exception.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
