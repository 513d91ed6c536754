package cn.jalvevan.xyb.activity.safe.main;

import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.stub.DrawerRoutes;
import cn.jalvevan.xyb.stub.StubServer;

/** The safety tab: platform totals and the pages behind its tiles (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class SafeTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void showsTheTotalsAndOpensEachTilesPage() throws Exception {
		DrawerRoutes.totalInvestAmount = "12.5";
		DrawerRoutes.depositAmount = "3600";
		MainDrawerActivity host = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		host.findViewById(R.id.rl_safe).performClick(); // the safety tab
		final View safe = host.findViewById(R.id.fico_relative).getRootView();
		final TextView total = (TextView) safe.findViewById(R.id.tv_total_amount);
		waitFor(() -> total.getText().length() > 0);
		assertEquals("12.50亿元", total.getText().toString());
		assertEquals("3,600万元", ((TextView) safe.findViewById(R.id.tv_total_trade)).getText().toString());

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
