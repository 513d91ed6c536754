/*
 * Checks the recommend-a-friend screens against the stub server. Each test logs in a recommender
 * with a code and adds friends whose referrer is that code. It then opens MyEarnActivity or
 * MyAllianceActivity and waits for the lists to fill before reading their rows. A friend can be
 * given a code of their own; another friend who names that code as referrer becomes a second-level
 * friend, which is how the alliance report gets both levels.
 */
package cn.jalvevan.xyb.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.account.alliance.DayDetailActivity;
import cn.jalvevan.xyb.activity.account.alliance.MyAllianceActivity;
import cn.jalvevan.xyb.activity.account.marketingaccount.recommend.FriendRecommendActivity;
import cn.jalvevan.xyb.activity.account.marketingaccount.recommend.MyEarnActivity;
import cn.jalvevan.xyb.stub.StubServer;
import cn.jalvevan.xyb.volley.entity.RecommendDetailInfo;

/** What recommending friends earns: the bonus list, the invitation, and the alliance report. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	/**
	 * The logged-in recommender's server record, set by recommender.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/** A user with recommend code code, and a friend who signed up with it and invested amount. */
	private Map<String, Object> recommender(String phone, String code) {
		// The code goes both onto the server's user and into the app's bjbs_hb preferences under
		// recommend_code. A screen therefore finds it whether it reads a reply or the preferences.
		user = TestSupport.login(phone);
		user.put("recommendCode", code);
		RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit()
				.putString("recommend_code", code).commit();
		return user;
	}

	private static String registered(ListView levels, int row) {
		// Builds the row view from the adapter with no recycled view, so its text can be read even
		// when the ListView has laid out no children.
		return ((TextView) levels.getAdapter().getView(row, null, levels).findViewById(R.id.tv_register_num)).getText().toString();
	}

	private static String firstPhone(DayDetailActivity detail, int list) throws Exception {
		ListView rows = ((PullToRefreshListView) detail.findViewById(list)).getRefreshableView();
		// The adapter may still be null while the reply is outstanding, so it is checked before
		// its count.
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		return ((RecommendDetailInfo) rows.getAdapter().getItem(0)).getMobilePhone();
	}

	private static Map<String, Object> friend(String phone, String referrer, double invested) {
		// Registers the friend on the server and tags it with its referrer's code and the sum it
		// invested.
		Map<String, Object> f = StubServer.addUser(phone, "abc123");
		f.put("referrer", referrer);
		f.put("investAmount", invested);
		return f;
	}

	@Test
	public void earnedBonusesListTheFriendsAndTheInvitationSharesTheCode() throws Exception {
		recommender("13900000491", "RE491");
		friend("13900000492", "RE491", 1000.0);
		friend("13900000493", "RE491", 0);
		MyEarnActivity earn = Robolectric.buildActivity(MyEarnActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) earn.findViewById(R.id.listview)).getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Gives the list time to lay out its children, which getChildAt below reads.
		TestSupport.idleFor(100);
		// Both friends count, including the one who invested nothing.
		assertEquals("已推荐2位好友", ((TextView) list.getChildAt(0).findViewById(R.id.recommendCount_txt)).getText().toString());
		assertEquals("20", ((TextView) list.getChildAt(0).findViewById(R.id.my_score_txt)).getText().toString());

		earn.findViewById(R.id.base_right_text).performClick();
		FriendRecommendActivity invite = TestSupport.next(earn);
		assertEquals("RE491", ((TextView) invite.findViewById(R.id.score_txt)).getText().toString());
		// The recommend code's image is shown as a bitmap on the invitation screen.
		assertTrue(((ImageView) invite.findViewById(R.id.recommend_imageView)).getDrawable() instanceof BitmapDrawable);
		// Until the share reply is read, a tap asks for it again; the user taps once more.
		TestSupport.waitFor(() -> {
			invite.findViewById(R.id.friendRecommend_btn).performClick();
			return shadowOf(invite).peekNextStartedActivity() != null;
		});
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		// Sharing goes through the system chooser; the shared text sits in the intent it carries
		// as EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.endsWith("/web/share?code=RE491"));
	}

	@Test
	public void allianceReportCountsBothLevelsOfFriends() throws Exception {
		recommender("13900000591", "RA591");
		Map<String, Object> first = friend("13900000592", "RA591", 1000.0);
		// Giving the first friend a code of its own lets the next friend name it as referrer,
		// which makes that friend second-level.
		first.put("recommendCode", "RA592");
		first.put("registerDate", LocalDate.now().toString());
		friend("13900000593", "RA592", 500.0).put("registerDate", LocalDate.now().minusDays(1).toString());
		MyAllianceActivity alliance = Robolectric.buildActivity(MyAllianceActivity.class).setup().get();
		// Waiting for the cumulative count means the report's reply has reached the views before
		// the other figures are read.
		TestSupport.waitFor(() -> "1".equals(((TextView) alliance.findViewById(R.id.tv_register_cumulative)).getText().toString()));
		assertEquals("12.50", ((TextView) alliance.findViewById(R.id.tv_income)).getText().toString());
		ListView levels = (ListView) alliance.findViewById(R.id.listview_yester);
		assertEquals(2, levels.getAdapter().getCount());
		// Yesterday's rows: the first-level friend signed up today, the second-level one yesterday.
		assertEquals("0", registered(levels, 0));
		assertEquals("1", registered(levels, 1));

		alliance.findViewById(R.id.day_detail_txt).performClick();
		Intent detail = shadowOf(alliance).getNextStartedActivity();
		assertEquals(DayDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("temp", -1));
		// The cumulative detail lists each level's own friends.
		alliance.findViewById(R.id.lj_detail_txt).performClick();
		DayDetailActivity all = TestSupport.next(alliance);
		assertEquals("139****0592", firstPhone(all, R.id.listview_one_hy));
		// Tapping the second-level tab brings up its own list, whose first row is the second-level
		// friend, masked like the first.
		all.findViewById(R.id.rl_tow_hy).performClick();
		assertEquals("139****0593", firstPhone(all, R.id.listview_tow_hy));

		alliance.findViewById(R.id.tab_ranking).performClick();
		// The ranking view may not exist until its tab is shown, hence the null check before
		// reading its text.
		TestSupport.waitFor(() -> alliance.findViewById(R.id.tv_ranking) != null
				&& ((TextView) alliance.findViewById(R.id.tv_ranking)).getText().length() > 0);
		assertNotNull(((ListView) alliance.findViewById(R.id.listView1)).getAdapter());
	}
}
