/*
 * Buys VIP from MyVipActivity through BuyVipActivity against the stub server, then reads the
 * result off the user's server record. openBuy sets the balance, waits for the VIP page to show
 * level 0, and opens the buy screen once its first combo (linar1) is visible. Tapping that combo
 * asks for the trade password. If the combo costs more than the balance, it shows a notice and
 * sends nothing.
 */
package cn.jalvevan.xyb.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.discover.vip.BuyVipActivity;
import cn.jalvevan.xyb.activity.discover.vip.MyVipActivity;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.common.widget.NotiDialog;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;
import cn.jalvevan.xyb.stub.StubServer;

/** Buying VIP from the account balance with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	private BuyVipActivity openBuy(Map<String, Object> user, double balance) throws Exception {
		user.put("balance", balance);
		MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
		TestSupport.waitFor(() -> "VIP0".equals(((TextView) vip.findViewById(R.id.vip_level_txt)).getText().toString()));
		vip.findViewById(R.id.buy_btn).performClick();
		BuyVipActivity buy = TestSupport.next(vip);
		TestSupport.waitFor(() -> buy.findViewById(R.id.linar1).getVisibility() == View.VISIBLE);
		return buy;
	}

	@Test
	public void buyingAComboWithThePasswordMakesTheUserVip() throws Exception {
		Map<String, Object> user = TestSupport.login("13900000291");
		BuyVipActivity buy = openBuy(user, 300.0);
		buy.findViewById(R.id.linar1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PasswordInputDialog);
		((EditTextLayout) dialog.findViewById(R.id.edt_pwd)).setText("abc123");
		dialog.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(buy::isFinishing);
		assertEquals(1, user.get("vipLevel"));
		// With 300 in the balance the combo takes 100, and the level becomes 1.
		assertEquals(200.0, (Double) user.get("balance"), 0.001);
		// The password typed into the dialog is what the server keeps as the trade password.
		assertEquals("abc123", user.get("tradePassword"));
	}

	@Test
	public void aComboDearerThanTheBalanceIsNotBought() throws Exception {
		Map<String, Object> user = TestSupport.login("13900000292");
		BuyVipActivity buy = openBuy(user, 50.0);
		// The served count before the tap; if it is unchanged 200 ms later, the refused purchase
		// sent no request.
		int served = StubServer.served.size();
		buy.findViewById(R.id.linar1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof NotiDialog);
		TestSupport.idleFor(200);
		assertEquals(served, StubServer.served.size());
		assertEquals(null, user.get("vipLevel"));
	}
}
