/*
 * Seeds three notifications into DrawerRoutes before each test, then checks three things: the
 * message list loads them, tapping one opens WebViewDataActivity with its title, time and HTML
 * body, and the push agent's click handler sends a custom action to the message list. The
 * notifications list is static, so it is cleared before seeding to keep the count at three.
 */
package cn.jalvevan.xyb.activity.my.message;

import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.common.webview.WebViewDataActivity;
import cn.jalvevan.xyb.framework.umeng.CustomNotificationHandler;
import cn.jalvevan.xyb.stub.DrawerRoutes;
import cn.jalvevan.xyb.stub.StubServer;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/** The message list, a message's page, and the push click that opens the list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		DrawerRoutes.notifications.clear();
		// Message i gets type i and a title, content, date and body that all end in i or i+1.
		// Position 1 therefore maps to 公告1, to a date ending in 2, and to <p>正文1</p>.
		for (int i = 0; i < 3; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("type", i);
			m.put("title", "公告" + i);
			m.put("content", "内容" + i);
			m.put("createdDate", "2026-12-0" + (i + 1));
			m.put("webContent", "<p>正文" + i + "</p>");
			DrawerRoutes.notifications.add(m);
		}
	}

	@Test
	public void aMessageOpensItsPage() throws Exception {
		TestSupport.login("13800000103");
		final MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// getRefreshableView returns the inner ListView, which holds the adapter the messages load
		// into.
		final ListView list = a.dataList.getRefreshableView();
		// Loading is asynchronous. Waiting for a count of 3 makes sure every seed has arrived
		// before the click.
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Position 1 with id 1 selects the second seed.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewDataActivity.class.getName(), page.getComponent().getClassName());
		WebViewDataActivity d = Robolectric.buildActivity(WebViewDataActivity.class, page).setup().get();
		assertEquals("公告1", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2026-12-02", ((TextView) d.findViewById(R.id.tv_time)).getText().toString());
		// The body reaches the WebView through loadDataWithBaseURL, so the shadow's last load-data
		// record holds the raw HTML.
		assertEquals("<p>正文1</p>", shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aPushWithACustomActionOpensTheMessages() {
		Application app = RuntimeEnvironment.getApplication();
		// The handler must already be installed on the PushAgent instance once the application
		// exists. An empty UMessage is enough to reach the custom action, which starts
		// MyMessageActivity from the application context.
		assertTrue(PushAgent.getInstance(app).getNotificationClickHandler() instanceof CustomNotificationHandler);
		PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MyMessageActivity.class.getName(), started.getComponent().getClassName());
	}
}
