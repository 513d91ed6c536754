/*
 * Opens each gift screen of the marketing account against the stub server and checks the totals
 * and list rows it shows for seeded data. The tests seed lists into the user map from login, open
 * a screen by name through Screens, wait for the list adapter to fill, and follow clicks into the
 * next screen with Screens.next. In these tests, entries with state 0 are the ones expected on the
 * main lists. Entries with state 1 are left out of those lists, and for cash gifts they appear on
 * the expired page.
 */
package cn.jalvevan.xyb.account;

import static org.junit.Assert.assertEquals;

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
import java.util.List;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.stub.StubServer;

/** Gifts: cash gift, sleep red packet, coupons and score, each with its expired page where it has one. */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

	@Before
	public void start() throws Exception {
		StubServer.start();
	}

	/**
	 * Text of a TextView on the activity's own layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Inflates the given row through the adapter with no recycled view and reads one TextView from
	 * it, so it also works for rows that are not on screen.
	 */
	static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void cashGiftShowsUsableGiftsAndLeadsToTheExpiredOnes() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000651");
		u.put("rewards", new ArrayList<Object>(Arrays.asList(
				StubServer.ok("amount", 50, "state", 0, "issueTypeStr", "投资奖励", "createDate", "2026-12-01"),
				StubServer.ok("amount", 20, "state", 1, "issueTypeStr", "注册奖励", "createDate", "2026-10-01"))));
		// Screens.start resolves the name under the account activity package.
		final Activity gift = Screens.start("marketingaccount.marketing.CashGiftActivity", new Intent());
		final ListView list = (ListView) gift.findViewById(R.id.listView);
		// Only the state-0 reward is listed, so the count settles at 1 rather than 2.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The headline sum counts only the usable 50, not the expired 20.
		assertEquals("50", text(gift, R.id.my_money_txt));
		assertEquals("投资奖励", rowText(list, 0, R.id.tv_type));
		// This link starts the expired-gift screen, which Screens.next creates from the started
		// intent.
		gift.findViewById(R.id.sel_gq_txt).performClick();
		final Activity expired = Screens.next(gift);
		final ListView old = (ListView) expired.findViewById(R.id.listView);
		TestSupport.waitFor(() -> old.getAdapter() != null && old.getAdapter().getCount() == 1);
		// The state-1 registration reward appears on the expired page.
		assertEquals("注册奖励", rowText(old, 0, R.id.tv_type));
	}

	@Test
	public void redPacketShowsTheSleepingAmountAndItsHistory() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000652");
		u.put("sleepRewards", new ArrayList<Object>(Arrays.asList(
				StubServer.ok("reward", "88", "amount", 88, "state", 0, "streamTypeStr", 0, "issueTypeStr", "首充红包",
						"createTime", "2026-12-01"))));
		final Activity red = Screens.start("marketingaccount.marketing.RedActivity", new Intent());
		final ListView list = (ListView) red.findViewById(R.id.listView);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The sleeping total is the single packet's 88.
		assertEquals("88", text(red, R.id.sum_money_txt));
		// The tv_state view shows the packet's issue type text.
		assertEquals("首充红包", rowText(list, 0, R.id.tv_state));
	}

	@Test
	public void couponsListUsableCards() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000653");
		u.put("cards", new ArrayList<Object>(Arrays.asList(
				StubServer.ok("cardType", 0, "rate", 1.2, "etime", "2027-01-01", "state", 0),
				StubServer.ok("cardType", 1, "rate", 0.01, "etime", "2026-01-01", "state", 1))));
		final Activity coupons = Screens.start("marketingaccount.marketing.CouponActivity", new Intent());
		final ListView list = (ListView) coupons.findViewById(R.id.listview_coupon);
		// The state-1 card is not listed, which leaves one row.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// cardType 0 is labelled as an income-boost card, and its rate of 1.2 is shown as given.
		assertEquals("收益提升卡", rowText(list, 0, R.id.txt_income_card));
		assertEquals("1.2", rowText(list, 0, R.id.txt_rate));
	}

	@Test
	public void scoreFromTheAccountTabHeadsTheScoreList() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000654");
		u.put("scores", new ArrayList<Object>(Arrays.asList(
				StubServer.ok("score", 200, "issueTypeStr", "签到", "createTime", "2026-12-01"),
				StubServer.ok("score", 50, "issueTypeStr", "投资", "createTime", "2026-12-02"))));
		// Opens the account tab through AccountTabTest and waits for the score figure to load
		// before tapping it.
		final BaseActivity host = AccountTabTest.open();
		TestSupport.waitFor(() -> AccountTabTest.text(host, R.id.jf_txt).length() > 0);
		host.findViewById(R.id.jf_linear).performClick();
		Activity score = Screens.next(host);
		// 200 + 50 = 250, the total of the seeded scores.
		assertEquals("250", text(score, R.id.score_txt));
		final ListView list = ((PullToRefreshListView) score.findViewById(R.id.listview)).getRefreshableView();
		// The adapter reports 3 rows for 2 seeded scores, so the first seeded score sits at
		// position 1.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("签到", rowText(list, 1, R.id.title_txt));
	}
	@Test
	public void cardPageCountsGiftsAndListsTheIncomeCards() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000655");
		u.put("rewards", new ArrayList<Object>(Arrays.asList(StubServer.ok("amount", 50, "state", 0))));
		u.put("cards", new ArrayList<Object>(Arrays.asList(
				StubServer.ok("cardType", 0, "rate", 1.2, "etime", "2027-01-01", "state", 0))));
		final Activity cards = Screens.start("marketingaccount.marketing.CardVolumeActivity", new Intent());
		// Both figures come from requests, so this waits on the card count; 1张 is the single
		// state-0 card.
		TestSupport.waitFor(() -> "1张".equals(text(cards, R.id.increaseCardCount_txt)));
		// The gift total is the one 50 reward followed by a currency unit.
		assertEquals("50元", text(cards, R.id.rewardAmount_txt));
		assertEquals("1张", text(cards, R.id.increaseCardCount_txt));
		// This layout leads to the income card list, where the same card's rate is checked.
		cards.findViewById(R.id.syk_layout).performClick();
		Activity income = Screens.next(cards);
		final ListView list = (ListView) income.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("1.2", rowText(list, 0, R.id.tv_rate));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void pullingUpAfterAFullPageOfIncomeCardsAddsTheNextPage() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000656");
		List<Object> cards = new ArrayList<Object>();
		// 101 cards is one more than the 100 the list shows on its first page.
		for (int i = 0; i < 101; i++) {
			cards.add(StubServer.ok("cardType", 0, "rate", 1.2, "etime", "2027-01-01", "state", 0));
		}
		u.put("cards", cards);
		final Activity income = Screens.start("marketingaccount.marketing.IncomeCardActivity", new Intent());
		final ListView list = (ListView) income.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 100);
		((PullToRefreshBase.OnRefreshListener2<ScrollView>) income).onPullUpToRefresh(null);
		// The second page adds the one remaining card, making 101.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 101);
	}
}
