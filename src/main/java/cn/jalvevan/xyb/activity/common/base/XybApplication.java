package cn.jalvevan.xyb.activity.common.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.framework.umeng.CustomMessageHandler;
import cn.jalvevan.xyb.framework.umeng.CustomNotificationHandler;

import com.umeng.message.PushAgent;

/** The application: app version, device id and screen size for the rest of the app. */
public class XybApplication extends Application {

	private static XybApplication instance;

	/** True while the splash or lock screen is showing. */
	public static boolean isload;

	public String VERSION = "";
	public String deviceId = "";
	/** Set once the version check ran in this process. */
	public boolean isUpdate;
	public int WIDTH;
	public int HEIGHT;

	public static XybApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		PushAgent.getInstance(this).setMessageHandler(new CustomMessageHandler());
		PushAgent.getInstance(this).setNotificationClickHandler(new CustomNotificationHandler());
		try {
			VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			deviceId = AppUtils.getDeviceId2(this);
		} catch (SecurityException e) {
			// Without the phone permission there is no device id.
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
	}

	public static String getIMEI() {
		return instance.deviceId;
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
