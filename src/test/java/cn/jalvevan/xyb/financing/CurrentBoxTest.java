/*
 * Drives the current-box screens against the stub server for a freshly logged-in user whose map is
 * seeded with a balance, a deposit and a trade password. It checks the detail screen's seven-day
 * rate chart and its axis bounds, a turn-in and a turn-out each confirmed through the password
 * dialog, and the record list that follows. setUp must run first: it starts the stub server, seeds
 * the user map that the tests later read back, marks identity and trade password as set, and waits
 * until the detail screen shows the deposit.
 */
package cn.jalvevan.xyb.financing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.financing.financinginvest.SuccessCurrentBoxActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CurrentChangeInfoActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CurrentDetailActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CurrentInvestRecordAcitvity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CurrentTurnOutActivity;
import cn.jalvevan.xyb.stub.StubServer;

/** The current box: its detail with the rate chart, money in and out. */
@RunWith(RobolectricTestRunner.class)
public class CurrentBoxTest {

	private Map<String, Object> user;
	private CurrentDetailActivity detail;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// (int) (1000 + Math.random() * 8999) gives 1000 through 9998, so each run logs in a
		// random 11-digit number.
		user = TestSupport.login("1390000" + (int) (1000 + Math.random() * 8999));
		user.put("balance", 5000.0);
		user.put("depositAmount", 2000.0);
		user.put("tradePassword", "abc123");
		// The flags go into the app's bjbs_hb preferences before the activity is built, so they
		// are in place when the screens first read them.
		RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit()
				.putBoolean("is_identity_auth", true).putBoolean("is_trade_password", true).commit();
		detail = Robolectric.buildActivity(CurrentDetailActivity.class).setup().get();
		// The seeded depositAmount of 2000.0 shows grouped as "2,000"; waiting for it means the
		// detail reply has been read before any test clicks.
		TestSupport.waitFor(() -> "2,000".equals(text(R.id.tv_count_money)));
	}

	/**
	 * Works only on views of the detail activity built in setUp.
	 */
	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void detailChartsTheWeeksRates() throws Exception {
		LineChart chart = (LineChart) detail.findViewById(R.id.chart);
		// The first data set holds one point per day of the week.
		assertEquals(7, chart.getData().o().get(0).entries.size());
		// Rates are shown in percent; the axis runs 0.5 beyond the reference series (4.25 .. 4.45).
		assertEquals(4.25f, chart.getData().o().get(0).entries.get(0).value, 0.001);
		YAxis left = chart.getAxisLeft();
		// Worked bounds: 4.45 + 0.5 = 4.95 at the top and 4.25 - 0.5 = 3.75 at the bottom.
		assertEquals(4.95f, left.axisMaximum, 0.001);
		assertEquals(3.75f, left.axisMinimum, 0.001);
		assertEquals(7, chart.getData().xValues.size());
	}

	/**
	 * Must be called right after the click that opens the password dialog, since it takes the
	 * latest dialog; the field is searched with editTextIn because edt_pwd may be a layout holding
	 * it, and the password typed is the one seeded in setUp.
	 */
	private void confirmWithPassword() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		FinancingTests.editTextIn(dialog.findViewById(R.id.edt_pwd)).setText("abc123");
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void moneyGoesInAndOut() throws Exception {
		detail.findViewById(R.id.tv_turn_in).performClick();
		CurrentChangeInfoActivity in = TestSupport.next(detail);
		TestSupport.waitForText(in, R.id.tv_available_balance);
		// The estimate is a day's income at yesterday's rate: 7300 * 4.25% / 365.
		((EditText) in.findViewById(R.id.et_invest_count)).setText("7300");
		// Worked: 7300 * 0.0425 = 310.25, and 310.25 / 365 = 0.85.
		assertEquals("0.85元", ((TextView) in.findViewById(R.id.tv_income_count)).getText().toString());
		((EditText) in.findViewById(R.id.et_invest_count)).setText("1000");
		in.findViewById(R.id.btn_change_into).performClick();
		confirmWithPassword();
		// Peeking waits without consuming the started intent, so the next line can still take it.
		TestSupport.waitFor(() -> shadowOf(in).peekNextStartedActivity() != null);
		assertEquals(SuccessCurrentBoxActivity.class.getName(),
				shadowOf(in).getNextStartedActivity().getComponent().getClassName());
		// Turning in 1000 moves it from the balance to the deposit: 5000 - 1000 and 2000 + 1000.
		assertEquals(4000.0, (Double) user.get("balance"), 0.001);
		assertEquals(3000.0, (Double) user.get("depositAmount"), 0.001);

		detail.findViewById(R.id.tv_turn_out).performClick();
		CurrentTurnOutActivity out = TestSupport.next(detail);
		TestSupport.waitForText(out, R.id.tv_turn_out_count);
		((EditText) out.findViewById(R.id.et_turn_out_count)).setText("500");
		out.findViewById(R.id.btn_turn_out).performClick();
		confirmWithPassword();
		TestSupport.waitFor(() -> shadowOf(out).peekNextStartedActivity() != null);
		// Turning out 500 moves it back: 4000 + 500 and 3000 - 500.
		assertEquals(4500.0, (Double) user.get("balance"), 0.001);
		assertEquals(2500.0, (Double) user.get("depositAmount"), 0.001);

		// Both transfers are in the trade records, newest first.
		detail.findViewById(R.id.linear_invest_record).performClick();
		CurrentInvestRecordAcitvity records = TestSupport.next(detail);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
		TestSupport.waitFor(() -> list.getCount() == 2);
		// Gives the list time to lay out its rows, since getChildAt only sees rows that are on
		// screen.
		TestSupport.idleFor(100);
		assertEquals("500", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void turnOutRefusesAnAmountThatIsNotANumber() throws Exception {
		detail.findViewById(R.id.tv_turn_out).performClick();
		CurrentTurnOutActivity out = TestSupport.next(detail);
		TestSupport.waitForText(out, R.id.tv_turn_out_count);
		((EditText) out.findViewById(R.id.et_turn_out_count)).setText("500");
		((EditText) out.findViewById(R.id.et_turn_out_count)).setText("500a");
		// With "500a" in the field, the click is expected to stop at a toast saying the amount is
		// not valid, before any password dialog.
		out.findViewById(R.id.btn_turn_out).performClick();
		assertEquals("投资金额不符合规范", ShadowToast.getTextOfLatestToast());
	}
}
