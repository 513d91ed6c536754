/*
 * Reacts to taps on and dismissals of push notifications. Each override logs its own name under
 * TAG, runs the superclass's default handling first, and then calls g with an event name. Click
 * handlers pass "click_notification" with a one-entry map whose "action" value names the branch
 * taken (launch_app, open_activity, open_url, custom_action or auto_update). Dismissal passes
 * "dismiss_notification" with no map. The custom action branch also opens MyMessageActivity before
 * its event call.
 */
package cn.jalvevan.xyb.framework.umeng;

import android.content.Context;
import android.content.Intent;

import cn.jalvevan.xyb.activity.my.message.MyMessageActivity;

import com.umeng.a.g;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义通知事件
 *
 */
public class CustomNotificationHandler extends UmengNotificationClickHandler {
	/**
	 * The fully qualified class name serves as the log tag for every handler here.
	 */
	private static final String TAG = CustomNotificationHandler.class.getName();
	
	@Override
	public void dismissNotification(Context context, UMessage msg) {
		com.umeng.b.a.a_2.d(TAG, "dismissNotification");
		super.dismissNotification(context, msg);
		g.b(context, "dismiss_notification");
    }
	
	@Override
	public void launchApp(Context context, UMessage msg) {
		com.umeng.b.a.a_2.d(TAG, "launchApp");
		super.launchApp(context, msg);
		// A fresh map is built on each call; all click handlers share the event name, so only the
		// action value tells them apart.
		Map<String, String> actionParams = new HashMap<String, String>();
		actionParams.put("action", "launch_app");
		g.a(context, "click_notification", actionParams);
	}
	
	@Override
	public void openActivity(Context context, UMessage msg) {
		com.umeng.b.a.a_2.d(TAG, "openActivity");
		super.openActivity(context, msg);
		Map<String, String> actionParams = new HashMap<String, String>();
		actionParams.put("action", "open_activity");
		g.a(context, "click_notification", actionParams);
	}
	
	@Override
	public void openUrl(Context context, UMessage msg) {
		com.umeng.b.a.a_2.d(TAG, "openUrl");
		super.openUrl(context, msg);
		Map<String, String> actionParams = new HashMap<String, String>();
		actionParams.put("action", "open_url");
		g.a(context, "click_notification", actionParams);
	}
	
	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		com.umeng.b.a.a_2.d(TAG, "dealWithCustomAction");
		super.dealWithCustomAction(context, msg);
		
		// The activity is started from a plain Context rather than an Activity, so
		// FLAG_ACTIVITY_NEW_TASK is required, or Android throws on startActivity.
		Intent intent = new Intent(context, MyMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
		
		Map<String, String> actionParams = new HashMap<String, String>();
		actionParams.put("action", "custom_action");
		g.a(context, "click_notification", actionParams);
	}
	
	@Override
	public void autoUpdate(Context context, UMessage msg) {
		com.umeng.b.a.a_2.d(TAG, "autoUpdate");
		super.autoUpdate(context, msg);
		Map<String, String> actionParams = new HashMap<String, String>();
		actionParams.put("action", "auto_update");
		g.a(context, "click_notification", actionParams);
	}
    
}
