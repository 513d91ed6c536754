/*
 * Runs the splash screen. onCreate binds the views and starts a background LaunchRunnable, which
 * either posts message 2 at once or requests a launch image and starts CountdownRunnable. A
 * successful response that has an icon stores it, shows it and reveals the skip control, while an
 * empty icon moves on at once. The handler, countdown and counting fields are shared with those
 * runnables and WelcomeHandler, and worker holds the most recently started thread so navigateNext
 * can interrupt it. navigateNext shows the intro once per app version, then the lock screen for a
 * logged-in user with a lock set, and otherwise MainDrawerActivity.
 */
package cn.jalvevan.xyb.activity.my.aboutus.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.data.PreferenceHelper;
import cn.jalvevan.xyb.data.UserPrefs;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock.ShowLockActivity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.LogUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.LaunchResponse;

import com.umeng.a.g;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎页
 * 
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener,
		IRequestResultCallback {

	private Intent intent;
	private Thread worker;
	private ImageView welcomeImage;
	RelativeLayout skipLayout;
	TextView countdownText;
	UserPrefs prefs;
	PreferenceHelper settings;

	/**
	 * Built on the main thread with the activity, so messages posted by the worker threads are
	 * handled there.
	 */
	Handler handler = new WelcomeHandler(this);

	/**
	 * CountdownRunnable lowers this once per second and clears counting when it reaches 1. That is
	 * three ticks, 4 to 3 to 2 to 1, before it posts message 2.
	 */
	int countdown = 4;
	boolean counting = true;

	private PushAgent pushAgent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		welcomeImage = (ImageView) findViewById(R.id.iv_welcome);
		skipLayout = (RelativeLayout) findViewById(R.id.tg_relative);
		skipLayout.setOnClickListener(this);
		countdownText = (TextView) findViewById(R.id.time_txt);

		initServices();
		prefs = new UserPrefs(this);
		settings = new PreferenceHelper(this);

		pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();

		String pwd = prefs.get("login_password", "");
		if (pwd != null && !TextUtils.isEmpty(pwd)) {
			logoutAndLaunchMainActivity();
		}
	}

	@SuppressWarnings("unused")
	private void configurePush() {
		String.format("enabled:%s  isRegistered:%s",
				Boolean.valueOf(pushAgent.isEnabled()),
				Boolean.valueOf(pushAgent.isRegistered()));

		if (!pushAgent.isEnabled() && !UmengRegistrar.isRegistered(this)) {
			pushAgent.enable();
		} else
			pushAgent.disable();

	}

	private void initServices() {
		g.d(this);
		com.umeng.a.a_2.a(true);

		// Set here and cleared only on the path to MainDrawerActivity in navigateNext.
		XybApplication.getInstance().isload = true;

		worker = new Thread(new LaunchRunnable(this));
		worker.start();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** 启动闪屏倒计时 */
	final void startCountdown() {
		worker = new Thread(new CountdownRunnable(this));
		worker.start();
	}

	/**
	 * 查看版本-显示欢迎页
	 */
	final void navigateNext() {
		// Interrupting the countdown makes CountdownRunnable return without posting message 2, so
		// a skip tap or an empty icon does not navigate twice.
		if (worker != null && worker.isAlive())
			worker.interrupt();
		// The key includes VERSION, so the intro shows once per version. The default true marks a
		// first run, and the flag is written false before leaving.
		if (settings.get(
				"FirstApp" + XybApplication.getInstance().VERSION, true)) {
			settings.put(
					"FirstApp" + XybApplication.getInstance().VERSION, false);

			Bundle bundle = new Bundle();
			bundle.putBoolean("isWelcome", true);
			ActivityTools.skipActivity(this, IntroduceActivity.class, bundle);
			finish();
		} else {

			// The lock value is stored per user id. The lock screen opens with type 1 only when
			// the user is logged in and a value is stored.
			String pwd = settings.get("user_lock" + getLoginUserId(), "");
			if (isLogin() && !TextUtils.isEmpty(pwd)) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				ActivityTools.skipActivity(this, ShowLockActivity.class,
						bundle);
				finish();
			} else {
				XybApplication.getInstance().isload = false;
				ActivityTools.skipActivity(this, MainDrawerActivity.class);
				finish();
			}
		}
	}

	@Override
	public String getLoginUserId() {
		// This may be called before onCreate assigns prefs, so prefs is created here when missing.
		if (prefs == null) {
			prefs = new UserPrefs(this);
		}
		return prefs.get("login_userid", "");
	}

	/** 闪屏页面资源请求 */
	final void requestLaunchIcon() {

		Map<String, String> params = new HashMap<String, String>();

		// Sends no parameters; the result comes back to onGsonRequestSuccess or onGsonRequestError
		// on this activity.
		volleyManager.sendPostRequest("launch/icon?", LaunchResponse.class,
				params, false, true, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		LaunchResponse sRes = (LaunchResponse) response;

		// Only result code 1 is acted on; for other codes the countdown that is already running
		// moves on by itself.
		if (sRes.getResultCode() == 1) {

			LogUtil.info("zzx", "sRes.getIcon()==" + sRes.getIcon());
			if (!TextUtils.isEmpty(sRes.getIcon())) {
				// Message 0 makes WelcomeHandler show the skip layout. Caching the icon makes
				// LaunchRunnable take the request path on later launches even without a mobile
				// connection.
				handler.sendEmptyMessageDelayed(0, 0);
				prefs.put("welcome_img", sRes.getIcon());
				setCommonPhoto(welcomeImage, sRes.getIcon(), R.drawable.qdimg);

			} else {
				// Without an icon there is nothing to show, so the screen moves on before the
				// countdown ends.
				navigateNext();
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the skip area moves on immediately and stops the countdown thread.
		case R.id.tg_relative:
			navigateNext();
			break;

		default:
			break;
		}
	}
}
