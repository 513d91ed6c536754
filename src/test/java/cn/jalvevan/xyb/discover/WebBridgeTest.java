/*
 * Loads the risk-test page and calls the JavaScript bridge that the activity registers as
 * jsObject, the way the page would. Each message string leads to one effect: receptionAddress
 * opens AddressActivity, a tel: string opens the dialer with that number, and evaluatingDone sets
 * the flag that isRiskEvalcuate reads.
 */
package cn.jalvevan.xyb.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.discover.main.ValcuateWebActivity;
import cn.jalvevan.xyb.activity.my.accountinfo.AddressActivity;
import cn.jalvevan.xyb.stub.StubServer;

/** The risk-test page talks to the app through the jsObject bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void bridgeOpensTheAddressScreenDialsAndStoresTheFinishedRiskTest() throws Exception {
		TestSupport.login("13900000391");
		Intent start = new Intent().putExtra("url", "https://app.lendapp.example/web/riskEvaluating/index");
		ValcuateWebActivity page = Robolectric.buildActivity(ValcuateWebActivity.class, start).setup().get();
		Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("jsObject");
		// The bridge's class is not known to the test, so getMessage is looked up by reflection
		// and called with each message in turn.
		java.lang.reflect.Method getMessage = bridge.getClass().getMethod("getMessage", String.class);

		getMessage.invoke(bridge, "receptionAddress");
		assertEquals(AddressActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		getMessage.invoke(bridge, "tel:400-000-0000");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());

		assertFalse(page.isRiskEvalcuate());
		getMessage.invoke(bridge, "evaluatingDone");
		assertTrue(page.isRiskEvalcuate());
	}
}
