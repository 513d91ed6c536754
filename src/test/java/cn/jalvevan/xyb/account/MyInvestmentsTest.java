/*
 * Walks through the investor's order screens against the stub server: the open and completed
 * lists, a fixed-term redemption, a BBG order's redemption rules, the transfer of a credit order,
 * and a contract email. investor seeds three orders, two open and one completed. openOrder opens
 * the open list and returns whatever screen the clicked row starts. Several flows here use flags
 * in the bjbs_hb shared preferences, so those tests write them before opening screens. Password
 * dialogs and success screens are followed through ShadowDialog and the started intents, and the
 * results are checked in the stub's user maps.
 */
package cn.jalvevan.xyb.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.financing.financingproducts.XSDProductDetailActivity;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.financing.financingproducts.CreditBoxDetail;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.stub.StubServer;

/**
 * My investments: the open and the completed orders, a fixed-term order's redemption, a BBG order's
 * redemption amount rules, and a transfer with the record of who bought it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInvestmentsTest {

	@Before
	public void start() throws Exception {
		StubServer.start();
	}

	/**
	 * Seeds a logged-in user with a zero balance, trade password abc123 and three orders: T1 (type
	 * 1, open), B1 (type 4, open, rebackAmount 950) and C1 (type 2, completed through orderState
	 * 1). On the open list, row 0 is T1 and row 1 is B1.
	 */
	static Map<String, Object> investor(String phone) {
		Map<String, Object> u = TestSupport.login(phone);
		u.put("balance", 0.0);
		u.put("tradePassword", "abc123");
		u.put("invests", new ArrayList<Object>(Arrays.asList(
				StubServer.ok("orderId", "T1", "projectId", "P1", "projectType", 1, "title", "定存宝3月", "amount", 1000,
						"income", 30, "orderState", 0, "investDate", "2026-10-01", "refundDate", "2027-01-01", "actualRate", 0.08),
				StubServer.ok("orderId", "B1", "projectId", "P4", "projectType", 4, "title", "步步高", "amount", 1000,
						"income", 10, "orderState", 0, "rebackAmount", 950, "refundDate", "2027-01-01"),
				StubServer.ok("orderId", "C1", "projectId", "P2", "projectType", 2, "title", "已回款", "amount", 500,
						"orderState", 1))));
		return u;
	}

	static Activity openOrder(int row) throws Exception {
		Activity mine = Screens.start("financingaccount.financingquery.MeInvestmentProjectsActivity", new Intent());
		final ListView list = (ListView) mine.findViewById(R.id.mylistView);
		// Waiting for exactly two rows depends on the seeded data holding two open orders; a test
		// that adds open orders must change this count.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, row, row);
		// Null when the click starts nothing, as Screens.next returns.
		return Screens.next(mine);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aFixedTermOrderIsRedeemedWithTheTradePassword() throws Exception {
		Map<String, Object> u = investor("13900000641");
		final Activity detail = openOrder(0);
		// The detail fills its title from a request, so the test waits on the title before
		// asserting.
		TestSupport.waitFor(() -> text(detail, R.id.title_txt).length() > 0);
		assertEquals("定存宝3月", text(detail, R.id.title_txt));
		// actualRate 0.08 is shown as 8%.
		assertEquals("8%", text(detail, R.id.lilv_txt));
		// The button is a nested layout, and its clickable view is the inner my_button.
		detail.findViewById(R.id.ransom_btn).findViewById(R.id.my_button).performClick();
		final Activity ransom = Screens.next(detail);
		TestSupport.waitFor(() -> text(ransom, R.id.yjdzje_txt).length() > 0);
		// The expected amount back for the 1,000 order is 1,025; the balance check below confirms
		// the same sum was credited.
		assertEquals("1,025", text(ransom, R.id.yjdzje_txt));
		ransom.findViewById(R.id.ransom_ok_btn).performClick();
		// Confirming raises a trade-password dialog; typing the seeded password and submitting
		// sends the redemption.
		Dialog password = ShadowDialog.getLatestDialog();
		((EditTextLayout) password.findViewById(R.id.edt_txt)).setText("abc123");
		password.findViewById(R.id.my_button).performClick();
		TestSupport.waitFor(() -> shadowOf(ransom).peekNextStartedActivity() != null);
		assertEquals(Screens.ACCOUNT + "financingaccount.financingquery.RansomSuccessActivity",
				shadowOf(ransom).getNextStartedActivity().getComponent().getClassName());
		// 0 + 1,025 = 1,025.
		assertEquals(1025.0, (Double) u.get("balance"), 0.001);
	}

	@Test
	public void theCompletedListOpensFromTheTopBarWithTheFinishedOrders() throws Exception {
		Map<String, Object> u = investor("13900000645");
		((List<Map<String, Object>>) u.get("invests")).get(2).put("investDate", "2026-09-01 10:00:00");
		Activity mine = Screens.start("financingaccount.financingquery.MeInvestmentProjectsActivity", new Intent());
		// The top bar's right button starts the completed-orders screen.
		mine.findViewById(R.id.top_bar_right_btn).performClick();
		Activity done = Screens.next(mine);
		assertEquals("已完成", text(done, R.id.base_title));
		final ListView list = (ListView) done.findViewById(R.id.mylistView);
		// Only C1, the order with orderState 1, is listed.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("已回款", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name_txt)).getText()
				.toString());
	}

	@Test
	public void aFixedTermOrdersSalaryLoanOpensItsOwnDetail() throws Exception {
		investor("13900000645");
		Activity detail = openOrder(0);
		// This layout starts the list of assets behind the order, and the first row must open
		// XSDProductDetailActivity.
		detail.findViewById(R.id.project_detail_layout).performClick();
		Activity assets = Screens.next(detail);
		ListView list = (ListView) assets.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
		list.performItemClick(null, 0, 0);
		assertEquals(XSDProductDetailActivity.class.getName(),
				shadowOf(assets).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Types an amount, submits it and returns the latest toast. If a submit raises no toast, this
	 * returns an earlier toast's text, so callers rely on it only where a toast is expected.
	 */
	static String tryAmount(Activity a, String amount) {
		((EditText) a.findViewById(R.id.editText_money)).setText(amount);
		a.findViewById(R.id.next_ok).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aBbgRedemptionTakesAtLeast100OrExactlyWhatIsLeft() throws Exception {
		Map<String, Object> u = investor("13900000642");
		// Marks identity auth as done in the app's preferences before the BBG screens open.
		RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit()
				.putBoolean("is_identity_auth", true).commit();
		final Activity detail = openOrder(1);
		// The action label changing to 赎回 shows that the order has loaded.
		TestSupport.waitFor(() -> text(detail, R.id.back_txt).equals("赎回"));
		// The product's ladder: 6% in the first month, up to 12%.
		assertEquals("6", text(detail, R.id.txt1));
		// The end of the ladder: 12% once five months have passed.
		assertEquals("5个月后持续12%", text(detail, R.id.lili_txt));
		detail.findViewById(R.id.back_layout).performClick();
		Activity ransom = Screens.next(detail);
		// Empty input draws the prompt for an amount.
		assertEquals("请输入赎回金额", tryAmount(ransom, ""));
		// With rebackAmount 950 seeded, 40 is refused with the message that the amount must equal
		// what is left to redeem.
		assertEquals("输入的可赎金额值必须=剩下可赎金额", tryAmount(ransom, "40"));

		((List<Map<String, Object>>) u.get("invests")).get(1).put("rebackAmount", 0);
		// Closes the first detail so that the reopened one reads the order again, now with
		// rebackAmount 0.
		detail.finish();
		final Activity again = openOrder(1);
		TestSupport.waitFor(() -> text(again, R.id.back_txt).equals("赎回"));
		again.findViewById(R.id.back_layout).performClick();
		final Activity full = Screens.next(again);
		// With rebackAmount 0 the rule is at least 100 and a whole number, and 50 fails it.
		assertEquals("输入的金额值必须>=100且为整数", tryAmount(full, "50"));
		// 300 passes, so the next dialog is the payment password dialog, whose field and button
		// ids differ from the other password dialog's.
		tryAmount(full, "300");
		Dialog password = ShadowDialog.getLatestDialog();
		((EditTextLayout) password.findViewById(R.id.edt_pwd)).setText("abc123");
		password.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(() -> shadowOf(full).peekNextStartedActivity() != null);
		assertEquals(Screens.ACCOUNT + "financingaccount.financingquery.SuccessBbgActivity",
				shadowOf(full).getNextStartedActivity().getComponent().getClassName());
		// The stub records 300 as the order's current redemption, while the refund date stays as
		// seeded.
		assertEquals(300.0, (Double) ((List<Map<String, Object>>) u.get("invests")).get(1).get("currRebackAmount"), 0.001);
		assertEquals("2027-01-01", ((List<Map<String, Object>>) u.get("invests")).get(1).get("refundDate"));
	}
	@Test
	public void aCreditOrderIsPutUpForTransferAndItsRecordListsTheBuyers() throws Exception {
		Map<String, Object> u = investor("13900000643");
		// Turns B1 into a credit order (type 2, project b2) so that its detail offers a transfer.
		Map<String, Object> order = ((List<Map<String, Object>>) u.get("invests")).get(1);
		order.put("projectType", 2);
		order.put("projectId", "b2");
		// Sets the identity and trade-password flags before the transfer screens open.
		RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit()
				.putBoolean("is_identity_auth", true).putBoolean("is_trade_password", true).commit();
		final Activity detail = openOrder(1);
		TestSupport.waitFor(() -> text(detail, R.id.title_txt).length() > 0);
		// The credit detail shows 13.5% for this order.
		assertEquals("13.5%", text(detail, R.id.nly_txt));
		detail.findViewById(R.id.zr_check_btn).findViewById(R.id.my_button).performClick();
		final Activity check = Screens.next(detail);
		TestSupport.waitFor(() -> text(check, R.id.zrjz_txt).length() > 0);
		// A transfer value of 1,000, equal to the order amount, with a service fee of 5.
		assertEquals("1,000", text(check, R.id.zrjz_txt));
		assertEquals("5", text(check, R.id.zrfwf_txt));
		check.findViewById(R.id.zr_check_btn).findViewById(R.id.my_button).performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		((EditTextLayout) password.findViewById(R.id.edt_txt)).setText("abc123");
		password.findViewById(R.id.my_button).performClick();
		// The success notice is a new dialog, so the test waits until the latest dialog is no
		// longer the password one.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != password);
		assertEquals("申请成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_content)).getText().toString());

		// Another user buys 400 of the claim from the transfers on sale.
		Map<String, Object> buyer = TestSupport.login("13900000646");
		// The buyer gets enough balance for 400 and the same trade password.
		buyer.put("balance", 1000.0);
		buyer.put("tradePassword", "abc123");
		// assignId was never seeded; it is read from the order map after the transfer request and
		// passed as pid to open the sale.
		final Activity sale = Robolectric.buildActivity(CreditBoxDetail.class,
				new Intent().putExtra("pid", (String) order.get("assignId")).putExtra("number", 1)).setup().get();
		TestSupport.waitFor(() -> text(sale, R.id.tv_financing_name).length() > 0);
		sale.findViewById(R.id.my_button).performClick();
		final Activity buy = Screens.next(sale);
		TestSupport.waitFor(() -> text(buy, R.id.available_money_txt).length() > 0);
		((EditText) buy.findViewById(R.id.editText_money)).setText("400");
		buy.findViewById(R.id.next_ok).performClick();
		// The payment dialog uses edt_pwd and btn_ok, like the BBG redemption.
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditTextLayout) pay.findViewById(R.id.edt_pwd)).setText("abc123");
		pay.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);

		// Switches back to the seller before reopening the order.
		TestSupport.signIn(u);
		Activity claim = openOrder(1);
		// Once the order is transferred, row 1 opens ClaimsActivity instead of the credit detail.
		assertEquals(Screens.ACCOUNT + "financingaccount.financingquery.ClaimsActivity", claim.getClass().getName());
		claim.findViewById(R.id.zrjl_linear).performClick();
		final ListView records = ((PullToRefreshListView) Screens.next(claim).findViewById(R.id.listview)).getRefreshableView();
		// One record, for the single purchase of 400.
		TestSupport.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
		assertEquals("400", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.acceptAmount_txt))
				.getText().toString());
	}
	@Test
	public void theContractIsSentToTheSavedEmail() throws Exception {
		Map<String, Object> u = investor("13900000644");
		// The email is set both on the stub user and in preferences as user_email; the test types
		// no address on the contract screen.
		u.put("email", "me@qq.com");
		RuntimeEnvironment.getApplication().getSharedPreferences("bjbs_hb", Context.MODE_PRIVATE).edit()
				.putString("user_email", "me@qq.com").commit();
		Activity contract = Screens.start("financingaccount.financingquery.DownContractActivity",
				new Intent().putExtra("orderId", "T1").putExtra("projectType", 1).putExtra("contractName", "定存宝协议"));
		// The contract name from the intent is shown inside 《》.
		assertEquals("《定存宝协议》", text(contract, R.id.title_txt));
		contract.findViewById(R.id.next_ok).performClick();
		final Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.notice_confirm).performClick();
		// The result is a new dialog, so the test waits for it to replace the confirmation.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
		assertEquals("合同已发送到邮箱",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_title)).getText().toString());
	}
}
