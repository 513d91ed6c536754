/*
 * Opens the rl_safe tab of the main screen and reads the platform totals before and after adding a
 * user with a known balance and investment. It then checks that each tile starts WebViewActivity
 * with its UrlConfig page, and that the video button opens VideoWebActivity on ceoVideoUrl. Each
 * totals() call builds a new MainDrawerActivity and stores it and the tab's root view in host and
 * safe. The tile checks use the instances from the last call.
 */
package cn.jalvevan.xyb.activity.safe.main;

import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.stub.StubServer;

/** The safety tab: platform totals and the pages behind its tiles. */
@RunWith(RobolectricTestRunner.class)
public class SafeTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	private MainDrawerActivity host;
	private View safe;

	/** Opens the safety tab of a new main screen and reads its totals: invested (亿元) and balances (万元). */
	private double[] totals() throws Exception {
		host = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		host.findViewById(R.id.rl_safe).performClick(); // the safety tab
		// getRootView climbs from one tile to the window root, so later lookups reach the totals
		// and every other tile.
		safe = host.findViewById(R.id.fico_relative).getRootView();
		TextView total = (TextView) safe.findViewById(R.id.tv_total_amount);
		TextView balances = (TextView) safe.findViewById(R.id.tv_total_trade);
		// The totals arrive in an asynchronous reply. Empty text means they have not loaded yet.
		waitFor(() -> total.getText().length() > 0);
		assertTrue(total.getText().toString().endsWith("亿元") && balances.getText().toString().endsWith("万元"));
		return new double[] { number(total), number(balances) };
	}

	private static double number(TextView text) {
		// Everything but digits and dots is stripped, so "12.5亿元" parses as 12.5 and "3,600万元" as
		// 3600.
		return Double.parseDouble(text.getText().toString().replaceAll("[^0-9.]", ""));
	}

	@Test
	public void showsTheTotalsAndOpensEachTilesPage() throws Exception {
		double[] before = totals();
		// A user who invested 12.5 亿元 and keeps 3,600 万元 on the account.
		Map<String, Object> user = StubServer.addUser("13900000771", "abc123");
		// Amounts are stored raw. 36000000 divided by 10^4 gives the 3600 万元, and 1250000000
		// divided by 10^8 gives the 12.5 亿元 that the assertions add.
		user.put("balance", 36000000.0);
		user.put("invests", new ArrayList<Object>(Arrays.asList(StubServer.ok("amount", 1250000000.0))));
		double[] after = totals();
		// Comparing against the first read keeps other stub users out of the result. The tolerance
		// absorbs rounding in the printed decimals.
		assertEquals(before[0] + 12.5, after[0], 0.000001);
		assertEquals(before[1] + 3600, after[1], 0.000001);

		// tiles and urls pair by index. For example, fico_relative maps to personCreditUrl and
		// zmct_relative to safeFicoUrl, so keep both arrays in step.
		int[] tiles = { R.id.rel_month_report, R.id.fico_relative, R.id.zmct_relative, R.id.zjcg_relative,
				R.id.fxkz_relative, R.id.sjaq_relative, R.id.csr_relative, R.id.htaq_relative, R.id.cfca_relative };
		String[] urls = { UrlConfig.safeMonthlyUrl, UrlConfig.personCreditUrl, UrlConfig.safeFicoUrl, UrlConfig.perSmallUrl,
				UrlConfig.vcNewsUrl, UrlConfig.fundDepositUrl, UrlConfig.safeSpecialistAltUrl, UrlConfig.safeContractUrl,
				UrlConfig.safeCfcaUrl };
		for (int i = 0; i < tiles.length; i++) {
			safe.findViewById(tiles[i]).performClick();
			Intent page = shadowOf(host).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(urls[i], page.getStringExtra("url"));
		}

		safe.findViewById(R.id.video_btn).performClick();
		Intent video = shadowOf(host).getNextStartedActivity();
		assertEquals(VideoWebActivity.class.getName(), video.getComponent().getClassName());
		VideoWebActivity v = Robolectric.buildActivity(VideoWebActivity.class, video).setup().get();
		assertEquals(UrlConfig.ceoVideoUrl, shadowOf((WebView) v.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
