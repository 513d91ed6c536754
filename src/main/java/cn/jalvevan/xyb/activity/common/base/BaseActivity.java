/*
 * Gives each screen that extends it fresh stores, the shared request manager and a loading dialog
 * in onCreate, then lets the screen wrap its own layout in a title bar frame.
 * setContentViewWithTop wires the bar's four controls to overridable hooks, and every bar setter
 * uses the views it looks up, so it must run before any of them. The login getters read the user
 * store with defaults, and the logout methods clear that store while leaving noClearPreHelper
 * untouched.
 */
package cn.jalvevan.xyb.activity.common.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.ActivityManagerCommon;
import cn.jalvevan.xyb.data.PreferenceHelper;
import cn.jalvevan.xyb.data.UserPrefs;
import cn.jalvevan.xyb.volley.VolleyManager;

/**
 * Base of the app's screens: the title bar (setContentViewWithTop), the user's store (mPreHelper),
 * the store that survives logout (noClearPreHelper), the request queue and the login state.
 */
public class BaseActivity extends FragmentActivity {

	public UserPrefs mPreHelper;
	public PreferenceHelper noClearPreHelper;
	/**
	 * Static, so all screens share one field; each onCreate reassigns it from
	 * VolleyManager.getInstance with the newest activity.
	 */
	public static VolleyManager volleyManager;
	public ActivityManagerCommon managerCommon = ActivityManagerCommon.getScreenManager();
	/** The loading dialog, shown while a request that asked for it runs. */
	public Dialog mDialog;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();

	private View topBar;
	private View leftLayout;
	private Button leftIconButton;
	private TextView leftClose;
	private TextView titleText;
	private Button rightTextButton;
	private ImageView rightImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreHelper = new UserPrefs(this);
		noClearPreHelper = new PreferenceHelper(this);
		volleyManager = VolleyManager.getInstance(this);
		// Uses the NotiDialog style with a bare ProgressBar as content; touches outside do not
		// close it, and it is only built here, not shown.
		mDialog = new Dialog(this, R.style.NotiDialog);
		mDialog.setContentView(new ProgressBar(this));
		mDialog.setCanceledOnTouchOutside(false);
	}

	/** Shows the layout below the title bar. */
	public void setContentViewWithTop(int layoutResID) {
		setContentView(R.layout.activity_base_top);
		// The screen's own layout is inflated into base_content and attached there, below the bar
		// from activity_base_top.
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
		topBar = findViewById(R.id.base_top_bar);
		leftLayout = findViewById(R.id.base_left_layout);
		leftIconButton = (Button) findViewById(R.id.top_bar_left_btn);
		leftClose = (TextView) findViewById(R.id.base_left_close);
		titleText = (TextView) findViewById(R.id.base_title);
		rightTextButton = (Button) findViewById(R.id.base_right_text);
		rightImage = (ImageView) findViewById(R.id.base_right_image);
		// Each click goes to a protected hook, so subclasses change the behavior by overriding the
		// hook rather than by replacing listeners.
		leftIconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftIconButtonClick(leftIconButton);
			}
		});
		leftClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftBtnClick();
			}
		});
		rightTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightTextButtonClick();
			}
		});
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightImageClick();
			}
		});
	}

	/**
	 * Calling this or any other bar method before setContentViewWithTop throws, because the bar
	 * views are still null.
	 */
	public void setTopTitle(String title) {
		titleText.setText(title);
	}

	public void setTopTitle(int resId) {
		titleText.setText(resId);
	}

	public void setRightTextButton(String text) {
		rightTextButton.setText(text);
	}

	public void showRightTextButton() {
		rightTextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Same effect as showRightTextButton; both make the right text button visible.
	 */
	public void showRightButton() {
		rightTextButton.setVisibility(View.VISIBLE);
	}

	public void showRightIconImage(int resId) {
		rightImage.setImageResource(resId);
		rightImage.setVisibility(View.VISIBLE);
	}

	public void hideLeftLayout() {
		// INVISIBLE keeps the left area's space in the bar, unlike hideLeftIconButton, which uses
		// GONE.
		leftLayout.setVisibility(View.INVISIBLE);
	}

	public void setLeftEnable(boolean enable) {
		leftIconButton.setEnabled(enable);
	}

	public void showLeftIconButton() {
		leftIconButton.setVisibility(View.VISIBLE);
	}

	public void hideLeftIconButton() {
		leftIconButton.setVisibility(View.GONE);
	}

	public void setLeftCloseVisible(int visibility) {
		leftClose.setVisibility(visibility);
	}

	public void setLeftCloseEnable(boolean enable) {
		leftClose.setEnabled(enable);
	}

	public void setBackGround(int colorRes) {
		topBar.setBackgroundColor(getResources().getColor(colorRes));
	}

	/** The back button of the title bar. */
	protected void onLeftIconButtonClick(Button leftIconBtn) {
		// The default back behavior finishes this screen without setting a result.
		finish();
	}

	/** The close text beside the back button. */
	protected void onLeftBtnClick() {
	}

	protected void onRightImageClick() {
	}

	protected void onRightTextButtonClick() {
	}

	public int dip2px(int dip) {
		// Adds 0.5 before truncating, which rounds to the nearest pixel: 7 dip at density 1.5
		// gives 10.5 + 0.5 = 11.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}

	public boolean isLogin() {
		// Each of these getters reads one key from the user store; after clear() they return their
		// defaults, false or the empty string.
		return mPreHelper.get("user_login", false);
	}

	public String getLoginUserId() {
		return mPreHelper.get("login_userid", "");
	}

	public String getLoginMobilePhone() {
		return mPreHelper.get("login_mobilePhone", "");
	}

	public String getRecommendCode() {
		return mPreHelper.get("recommend_code", "");
	}

	public boolean isRiskEvalcuate() {
		return mPreHelper.get("is_evalcute", false);
	}

	public boolean isShowEvalcuate() {
		return mPreHelper.get("is_show_evalcute", false);
	}

	/** The push token; none is issued by the push service here. */
	public String getDeviceToken() {
		return mPreHelper.get("device_token", "");
	}

	/** Shows the user's photo from url, or def while it loads or when there is none. */
	public void setUserPhoto(ImageView view, String url, int def) {
		setCommonPhoto(view, url, def);
	}

	public void setCommonPhoto(ImageView view, String url, int def) {
		// def is shown while loading, for a null or empty URL and on failure; new options are
		// built on every call.
		imageLoader.displayImage(url, view, new DisplayImageOptions.Builder().showImageOnLoading(def)
				.showImageForEmptyUri(def).showImageOnFail(def).cacheInMemory(true).build());
	}

	/** Clears the login and opens the main screen. */
	public void logoutAndLaunchMainActivity() {
		mPreHelper.clear();
		// The main screen is named by a class string; CLEAR_TOP closes the activities above an
		// existing instance in this task before that instance is shown.
		Intent intent = new Intent().setClassName(this, "cn.jalvevan.xyb.activity.my.main.MainDrawerActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Finishing here closes this screen even when CLEAR_TOP did not remove it.
		finish();
	}

	/** Clears the login; the caller then opens the login screen. */
	public void logoutAndLaunchLoginActivity() {
		mPreHelper.clear();
	}

	/** Leaves the app to the home screen. */
	public void launchHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK lets the home launcher open in its own task; this screen is not finished and
		// stays in its back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
