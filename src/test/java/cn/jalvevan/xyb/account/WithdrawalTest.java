/*
 * Exercises the withdrawal flow against the stub server. It covers the amount checks on the cash
 * screen, the region, city and branch pickers, the fee and password dialogs, the screen that asks
 * for a code and password, and choosing a bank when no card is saved. open seeds a user with a
 * balance, identity auth and a saved card, then waits until the card number shows. pick drives the
 * picker screens, and returnTo hands each picker's result back to its caller. Balances and records
 * are then checked in the stub's user maps.
 */
package cn.jalvevan.xyb.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.stub.StubServer;

/** Withdrawal: the amount rules, then region, city and branch pickers, fee, trade password and the success screen. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

	@Before
	public void start() throws Exception {
		StubServer.start();
	}

	@After
	public void leave() {
		TestSupport.leaveScreens();
	}

	/**
	 * The balance reaches the screen as a string such as "300.0" and is also seeded in the stub;
	 * the card text appearing means the screen has loaded the saved card.
	 */
	static Activity open(String phone, double balance) throws Exception {
		Map<String, Object> u = TestSupport.login(phone);
		u.put("balance", balance);
		u.put("identityAuth", true);
		u.put("bank", StubServer.ok("accountNumber", "6222020000001234", "bankType", 1, "bankName", "中国工商银行",
				"mobilePhone", phone));
		final Activity cash = Screens.start("financingaccount.cash.GetCashActivity",
				new Intent().putExtra("money", String.valueOf(balance)));
		TestSupport.waitFor(() -> ((TextView) cash.findViewById(R.id.bank_no_txt)).getText().length() > 0);
		return cash;
	}

	/**
	 * Like MyInvestmentsTest.tryAmount, the latest toast may be an older one when the click raises
	 * none.
	 */
	static String tryAmount(Activity cash, String amount) {
		((EditText) cash.findViewById(R.id.editText_money)).setText(amount);
		cash.findViewById(R.id.next_ok).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void amountMustBeANumberFrom100UpToTheBalance() throws Exception {
		Activity cash = open("13900000621", 300);
		// Only the last four digits of the account number, 1234, are shown.
		assertEquals("(尾号1234)", ((TextView) cash.findViewById(R.id.bank_no_txt)).getText().toString());
		assertEquals("请输入提现金额", tryAmount(cash, ""));
		// 1e3 would parse as 1000 as a Java double, but the screen rejects it as malformed.
		assertEquals("金额填写错误", tryAmount(cash, "1e3"));
		// The lower bound is 100, and 99.99 falls below it.
		assertEquals("提现金额须大于等于100元", tryAmount(cash, "99.99"));
		// The upper bound is the balance, 300, and 300.01 is one cent over it.
		assertEquals("可提金额上限为300元", tryAmount(cash, "300.01"));
		// 300 passes both bounds, so the next check asks for a region.
		assertEquals("请选择地区", tryAmount(cash, "300"));
		// 100 meets the minimum, so the message here is the one for a zero balance.
		assertEquals("您的可用余额为0", tryAmount(open("13900000622", 0), "100"));
	}

	/** Picks the row with this text in the screen's list, once the list has loaded. */
	static Activity pick(Activity from, int listId, String text) throws Exception {
		// The picker is the screen that from started last.
		final Activity picker = Screens.next(from);
		final ListView list = (ListView) picker.findViewById(listId);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Clicks the first row whose province_txt starts with the text, so 深圳 matches 深圳市; if no
		// row matches, nothing is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.province_txt);
			if (row.getText().toString().startsWith(text)) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		return picker;
	}

	static void returnTo(Activity caller, Activity picker) {
		// Robolectric does not pass a finished activity's result to its caller, so this hands the
		// picker's result code and intent to the caller, matched to the request by the intent that
		// started the picker.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	@Test
	public void withdrawalWithBranchFeeAndPasswordLowersTheBalance() throws Exception {
		Activity cash = open("13900000623", 300);
		cash.findViewById(R.id.sel_address_relative).performClick();
		Activity province = pick(cash, R.id.provnce_listview, "广东");
		Activity city = pick(province, R.id.provnce_listview, "深圳");
		// Results travel innermost first: the city reaches the province screen before the province
		// screen's result reaches the cash screen.
		returnTo(province, city);
		returnTo(cash, province);
		// The region text joins province and city with two spaces.
		assertEquals("广东  深圳市", ((TextView) cash.findViewById(R.id.address_txt)).getText().toString());
		cash.findViewById(R.id.rl_bank_address).performClick();
		// The branch list reuses the province picker's list and row ids.
		Activity branch = pick(cash, R.id.provnce_listview, "中国工商银行深圳市营业部");
		returnTo(cash, branch);
		assertEquals("中国工商银行深圳市营业部", ((TextView) cash.findViewById(R.id.tv_bank_address)).getText().toString());

		((EditText) cash.findViewById(R.id.editText_money)).setText("150");
		cash.findViewById(R.id.next_ok).performClick();
		// The fee dialog appears after a request, so the test waits until it is showing.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog fee = ShadowDialog.getLatestDialog();
		// 150 withdrawn, 148 expected to arrive, so the fee is 2.
		assertEquals("148元", ((TextView) fee.findViewById(R.id.yjdzje_money_txt)).getText().toString());
		fee.findViewById(R.id.okButton).performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		((EditTextLayout) password.findViewById(R.id.edt_txt)).setText("abc123");
		password.findViewById(R.id.my_button).performClick();
		TestSupport.waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null);
		Intent success = shadowOf(cash).getNextStartedActivity();
		assertEquals(Screens.ACCOUNT + "financingaccount.cash.SuccessCashActivity", success.getComponent().getClassName());
		// Fetches the user map again from the stub by phone.
		Map<String, Object> u = StubServer.userByPhone("13900000623");
		// 300 − 150 = 150 left, and the new withdrawal record holds 150.
		assertEquals(150.0, (Double) u.get("balance"), 0.001);
		assertEquals(150.0, (Double) ((List<Map<String, Object>>) u.get("withdrawals")).get(0).get("moneyAmount"), 0.001);
	}
	@Test
	public void withdrawalWithSmsCodeChecksCodeAndPasswordBeforeSending() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000624");
		u.put("balance", 500.0);
		u.put("bank", StubServer.ok("accountNumber", "6222020000001234", "bankType", 1));
		final Activity set = Screens.start("financingaccount.cash.CashSetPwdActivity",
				new Intent().putExtra("phone", "13900000624").putExtra("setMoney", 200.0));
		((EditText) set.findViewById(R.id.editText_code)).setText("12345");
		// A five-digit code is refused; six digits pass the code check.
		set.findViewById(R.id.next_ok).performClick();
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.editText_code)).setText("123456");
		((EditText) set.findViewById(R.id.editText_password)).setText("abc12");
		// Five characters fall below the 6 to 20 range.
		set.findViewById(R.id.next_ok).performClick();
		assertEquals("密码长度6-20个字符之间", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.editText_password)).setText("abc123");
		set.findViewById(R.id.next_ok).performClick();
		TestSupport.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		assertEquals(Screens.ACCOUNT + "financingaccount.cash.SuccessCashActivity",
				shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// 500 − setMoney 200 = 300.
		assertEquals(300.0, (Double) u.get("balance"), 0.001);
	}
	@Test
	public void withoutASavedCardTheBankIsPickedFromTheLimitsList() throws Exception {
		Map<String, Object> u = TestSupport.login("13900000625");
		u.put("balance", 300.0);
		// No bank is seeded, so the screen shows the bank chooser instead of a card.
		u.put("identityAuth", true);
		final Activity cash = Screens.start("financingaccount.cash.GetCashActivity", new Intent().putExtra("money", "300.0"));
		TestSupport.waitFor(() -> cash.findViewById(R.id.sel_bank_relative).getVisibility() == View.VISIBLE);
		cash.findViewById(R.id.sel_bank_relative).performClick();
		Activity banks = Screens.next(cash);
		final ListView list = (ListView) banks.findViewById(R.id.bank_list);
		// The limits list holds four banks, and row 1 shows a single-payment limit of 2万.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("单笔:2万", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.single_money_txt))
				.getText().toString());
		// Choosing row 1 sets the bank name to 中国农业银行 once the result is handed back.
		list.performItemClick(null, 1, 1);
		returnTo(cash, banks);
		assertEquals("中国农业银行", ((TextView) cash.findViewById(R.id.add_bank_name_txt)).getText().toString());
		// A valid amount now stops at the missing card number.
		assertEquals("请输入正确的银行卡号", tryAmount(cash, "150"));
	}
}
