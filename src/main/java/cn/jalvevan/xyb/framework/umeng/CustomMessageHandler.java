/*
 * Customizes how incoming push messages are shown. Custom (non-notification) messages are reported
 * as clicked through UTrack and then shown as a long Toast. Notifications with builder_id 1 get
 * the notification_view layout filled from the message, and any other builder_id falls back to the
 * superclass notification. The remaining overrides only delegate to UmengMessageHandler, so
 * behavior there is unchanged.
 */
package cn.jalvevan.xyb.framework.umeng;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.common.config.AppConfig;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 *
 * 自定义消息
 */
public class CustomMessageHandler extends UmengMessageHandler{
	
	/**
	 * 自定义消息的回调方法
	 */
	@Override
	public void dealWithCustomMessage(final Context context, final UMessage msg) {
		// new Handler() binds to the looper of the calling thread, so this callback must run on a
		// thread that has a Looper, or the constructor throws; the click report and Toast then run
		// later on that thread's queue.
		new Handler().post(new Runnable() {			
			@Override
			public void run() {
                // The message is reported as clicked before its text is displayed, and both use
                // the application context rather than the callback's context.
                UTrack.getInstance(XybApplication.getInstance().getApplicationContext()).trackMsgClick(msg);
                // 自定义消息的内容为msg.custom
                Toast.makeText(XybApplication.getInstance().getApplicationContext(), msg.custom, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 自定义通知栏样式的回调方法
	 */
	@Override
    public Notification getNotification(Context context, UMessage msg) {
		// The shared AppConfig.enabled flag is set to true for every notification, whatever its
		// builder_id, before the style is chosen.
		AppConfig.enabled = true;
        switch (msg.builder_id) {
        case 1:
        	Notification myNotification = null;
        	NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context);
            // The custom layout takes the title and text from the message, and its icons come from
            // getLargeIcon and getSmallIconId, so overriding those changes what this layout shows.
            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
            myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
            myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
            compatBuilder.setContent(myNotificationView);
            // Title, text and ticker are also set on the builder, and setAutoCancel removes the
            // notification once it is tapped.
            compatBuilder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
            myNotification = compatBuilder.build();
            // The custom view is assigned directly to the built Notification as well, so the
            // layout ends up on the returned object however build() handled setContent.
            myNotification.contentView = myNotificationView;
            return myNotification;
        default:
            //其他builder_id使用默认样式
        	return super.getNotification(context, msg);
        }
    }
	
	/**
	 * Pass-through override: it calls the superclass with the same arguments and adds nothing of
	 * its own.
	 */
	@Override
	public void handleMessage(Context context, UMessage msg){
		super.handleMessage(context, msg);
	}
	
	@Override
	public void dealWithNotificationMessage(Context context, UMessage msg){
		super.dealWithNotificationMessage(context, msg);
	}
	
	@Override
	public int getNotificationDefaults(Context context, UMessage msg){
		return super.getNotificationDefaults(context, msg);
	}
	
	@Override
	public int getSmallIconId(Context context, UMessage msg){
		return super.getSmallIconId(context, msg);
	}
	
	@Override
	public Uri getSound(Context context, UMessage msg){
		return super.getSound(context, msg);
	}
	
}
