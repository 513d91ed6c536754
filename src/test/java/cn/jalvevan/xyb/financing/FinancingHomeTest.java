package cn.jalvevan.xyb.financing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.stub.StubServer;

/** The home tab: the recommended box comes from index?, the boxes open the product pages, and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FinancingHomeTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void homeTabShowsTheRecommendedProduct() throws Exception {
		final MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		TestSupport.waitFor(() -> main.findViewById(R.id.tv_week_name) != null
				&& "定期宝-3个月".equals(((TextView) main.findViewById(R.id.tv_week_name)).getText().toString()));
		// 0.08 is split into "8" and the decimal tail; the box shows what is left to invest.
		assertEquals("8", ((TextView) main.findViewById(R.id.tv_week_rate)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_week_income).getVisibility());

		// A box opens the product pages on its own page.
		main.findViewById(R.id.rel_rights).performClick();
		Intent products = shadowOf(main).getNextStartedActivity();
		assertEquals(FinancProductActivity.class.getName(), products.getComponent().getClassName());
		assertEquals(4, products.getIntExtra("currentItem", 0));
	}

	@Test
	public void dailySignInShowsTheScore() throws Exception {
		TestSupport.login("1370000" + (int) (1000 + Math.random() * 8999)).put("score", 0);
		final MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		TestSupport.waitFor(() -> main.findViewById(R.id.btn_qiandao) != null);
		main.findViewById(R.id.btn_qiandao).performClick();
		TestSupport.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView title = (TextView) d.findViewById(R.id.titleTextView);
				if (title != null && "签到获得+1积分".equals(title.getText().toString())) {
					return true;
				}
			}
			return false;
		});
		// A second sign-in the same day is refused with the server's message.
		main.findViewById(R.id.btn_qiandao).performClick();
		TestSupport.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
