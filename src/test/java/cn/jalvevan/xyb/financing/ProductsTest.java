/*
 * Opens the product screen at a chosen page through the currentItem extra and drives its loan
 * list, the loan and salary-loan detail screens and the BBG trade records against the stub server.
 * The loan list is expected to show 20 rows and reach 24 after a pull-up from its last row. The
 * detail screens are built straight from a pid extra and checked once their loaded text appears.
 * Each test starts the stub server first; tests that need a user log one in, and seed its map,
 * before building any screen.
 */
package cn.jalvevan.xyb.financing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.discover.main.ValcuateWebActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.BBGDetailActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.BBGInvestRecordAcitvity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CreditBoxDetail;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.XSDProductDetailActivity;
import cn.jalvevan.xyb.stub.StubServer;
import cn.jalvevan.xyb.volley.entity.CurrentInvestRecordInfo;

/** The product pages: a list that pages on pull-up, and the details. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void loanListLoadsTheNextPageOnPullUp() throws Exception {
		// Page 3 is the one whose fragment loanList waits for, the CreditInvestFragment.
		FinancProductActivity products = Robolectric.buildActivity(FinancProductActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FinancProductActivity.class).putExtra("currentItem", 3))
				.setup().get();
		PullToRefreshListView list = FinancingTests.loanList(products);
		ListView rows = list.getRefreshableView();
		// The first page holds 20 loans.
		TestSupport.waitFor(() -> rows.getCount() == 20);
		// The fifth loan's 10.5% shows as "10" and ".5%".
		View fifth = rows.getAdapter().getView(4, null, rows);
		assertEquals(".5%", ((TextView) fifth.findViewById(R.id.tv_yield_rate)).getText().toString());
		// Scrolling to row 19, the last one, and idling lets the pull below count as a pull-up at
		// the end of the list.
		rows.setSelection(19);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A dy of -300 drags upward from y 400 to 100 in ten steps; the count then grows from 20
		// to 24 with the next page.
		FinancingTests.pull(list, -300);
		TestSupport.waitFor(() -> rows.getCount() == 24);

		// A row opens its loan's detail.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The detail screen is checked only once its loaded name contains the personal consumer
		// loan text.
		CreditBoxDetail detail = TestSupport.next(products);
		TextView name = (TextView) detail.findViewById(R.id.tv_financing_name);
		TestSupport.waitFor(() -> name.getText().toString().contains("个人消费借款"));
	}

	@Test
	public void loanInvestByAnUnevaluatedUserOffersTheRiskTest() throws Exception {
		// A fixed account; together with is_show_evalcute set to true before the screen is built,
		// it is expected to lead quick investment to the risk-test offer.
		TestSupport.login("13512345679");
		RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit()
				.putBoolean("is_show_evalcute", true).commit();
		FinancProductActivity products = Robolectric.buildActivity(FinancProductActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FinancProductActivity.class).putExtra("currentItem", 3))
				.setup().get();
		ListView rows = FinancingTests.loanList(products).getRefreshableView();
		TestSupport.waitFor(() -> rows.getChildCount() > 0);
		// The click is expected to open a dialog; its cancel button leads to the risk-test web
		// screen.
		rows.getChildAt(0).findViewById(R.id.btn_quick_investment).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertEquals(ValcuateWebActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loanDetailShowsItsCreditGradeChart() throws Exception {
		CreditBoxDetail detail = Robolectric.buildActivity(CreditBoxDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), CreditBoxDetail.class).putExtra("pid", "b1")).setup()
				.get();
		// Waits for the name to load before opening the credit grade part.
		TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_financing_name)).getText().length() > 0);
		detail.findViewById(R.id.rl_credit_grade).performClick();
		TestSupport.idleFor(100);
		RadarChart chart = (RadarChart) detail.findViewById(R.id.chart1);
		// The scores, each scaled against its total to the chart's 400: person 20/25, enterprise
		// 15/25, credit 18/25, secured 22/25; the first set is the background.
		float[] expected = { 320, 240, 288, 352 };
		// Worked scores: 20/25 * 400 = 320, 15/25 * 400 = 240, 18/25 * 400 = 288 and 22/25 * 400 =
		// 352; the delta is 0, so each value must match exactly.
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i], chart.getData().dataSets.get(1).entries.get(i).value, 0);
		}
		// The same reply is expected to show the grade letter A.
		assertEquals("A", ((TextView) detail.findViewById(R.id.tv_credit_level)).getText().toString());
	}

	@Test
	public void bbgDetailListsItsTradeRecords() throws Exception {
		Map<String, Object> user = TestSupport.login("13512345678");
		List<Map<String, Object>> invests = new ArrayList<Map<String, Object>>();
		// One BBG investment of 800 on project 9001 is seeded in the user map before the screen is
		// built, so the trade records include this user.
		invests.add(StubServer.ok("orderId", "O99", "projectId", "9001", "productType", "BBG", "amount", 800.0,
				"createDate", "2026-12-01 10:00:00"));
		user.put("invests", invests);
		FinancProductActivity products = Robolectric.buildActivity(FinancProductActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FinancProductActivity.class).putExtra("currentItem", 2))
				.setup().get();
		// bbgPage returns only once the rest amount shows, so the product reply has been read
		// before the click.
		FinancingTests.bbgPage(products).findViewById(R.id.iv_bbg).performClick();
		BBGDetailActivity detail = TestSupport.next(products);
		assertEquals("步步高1号", ((TextView) detail.findViewById(R.id.tv_bbg_title)).getText().toString());
		detail.findViewById(R.id.rl_record).performClick();
		BBGInvestRecordAcitvity records = TestSupport.next(detail);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
		// The scan covers every adapter item rather than only the visible rows; the user shows
		// masked as the first three and last four digits of 13512345678.
		TestSupport.waitFor(() -> {
			for (int i = 0; i < list.getCount(); i++) {
				if ("135****5678".equals(((CurrentInvestRecordInfo) list.getItemAtPosition(i)).getUsername())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void salaryLoanDetailShowsBorrowerAndRisk() throws Exception {
		XSDProductDetailActivity detail = Robolectric.buildActivity(XSDProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), XSDProductDetailActivity.class).putExtra("pid", "b1"))
				.setup().get();
		// The null check is needed because the view may not exist until the loaded page is in
		// place.
		TestSupport.waitFor(() -> detail.findViewById(R.id.tv_username) != null
				&& "王*".equals(((TextView) detail.findViewById(R.id.tv_username)).getText().toString()));
		detail.findViewById(R.id.rl_credit_grade).performClick();
		TestSupport.idleFor(100);
		// The risk level is expected to read A once the credit grade part is opened.
		assertEquals("A", ((TextView) detail.findViewById(R.id.tv_risk_level)).getText().toString());
	}
}
