/*
 * Stand-in for the umeng push SDK's notification click handler (not served): the base the app's
 * CustomNotificationHandler extends. A click dispatches on the message's after-open action.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dismissNotification(Context context, UMessage msg) {
	}

	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void openActivity(Context context, UMessage msg) {
		Intent intent = new Intent();
		intent.setClassName(context, msg.activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void openUrl(Context context, UMessage msg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void autoUpdate(Context context, UMessage msg) {
	}
}
