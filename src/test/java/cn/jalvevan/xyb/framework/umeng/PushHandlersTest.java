/*
 * Checks, under Robolectric, the push handler the app registers with PushAgent: a message with
 * custom text must show that text as a toast, and a message with builder_id 1, a title and a text
 * must post notification 1, built on the app's notification_view layout.
 */
package cn.jalvevan.xyb.framework.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jalvevan.xyb.R;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/** The app's push handlers, as the application registers them with the push SDK. */
@RunWith(RobolectricTestRunner.class)
public class PushHandlersTest {

	@Test
	public void messagesShowAsToastOrAsTheAppsOwnNotification() {
		Application app = RuntimeEnvironment.getApplication();
		// Reads the handler as the application left it at startup, so the test depends on the app
		// registering it before the test body runs.
		UmengMessageHandler handler = PushAgent.getInstance(app).getMessageHandler();
		assertTrue(handler instanceof CustomMessageHandler);

		UMessage custom = new UMessage();
		custom.custom = "今日活动";
		handler.handleMessage(app, custom);
		// Runs what the handler queued on the main looper before the latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("今日活动", ShadowToast.getTextOfLatestToast());

		UMessage note = new UMessage();
		note.builder_id = 1;
		note.title = "到账通知";
		note.text = "您的投资已到账";
		// No looper run follows this call, so the notification has to be posted during
		// handleMessage itself.
		handler.handleMessage(app, note);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(R.layout.notification_view, n.contentView.getLayoutId());
	}
}
