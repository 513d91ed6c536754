/*
 * Stand-in for the umeng push SDK's message handler (not served): the base the app's
 * CustomMessageHandler extends. A notification message is shown with the notification the
 * handler builds; a custom message goes to dealWithCustomMessage.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void handleMessage(Context context, UMessage msg) {
		if (msg.custom != null) {
			dealWithCustomMessage(context, msg);
		} else {
			dealWithNotificationMessage(context, msg);
		}
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		Notification notification = getNotification(context, msg);
		if (notification != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(msg.builder_id, notification);
		}
	}

	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}

	public int getNotificationDefaults(Context context, UMessage msg) {
		return Notification.DEFAULT_ALL;
	}

	/** Messages here carry no large icon. */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return null;
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}

	public Uri getSound(Context context, UMessage msg) {
		return null;
	}
}
