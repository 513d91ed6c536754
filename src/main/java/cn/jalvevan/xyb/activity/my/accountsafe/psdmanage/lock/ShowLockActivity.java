/*
 * Lock screen that asks the logged-in user to draw their stored gesture pattern before going on.
 * GestureLockView is given the stored key and reports each finished drawing, with a pass or fail
 * flag, to ShowLockGestureListener, which shares the tries counter, hint text, shake animation and
 * type with this activity. Running out of tries logs the user out, and the forget link offers
 * logout and login. A successful login result sends the user to MainDrawerActivity.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.GestureLockView;
import cn.jalvevan.xyb.common.widget.NoticeDialog;

/**
 * 登陆后展示手势解锁
 */
public class ShowLockActivity extends BaseActivity implements View.OnClickListener {
	private GestureLockView gestureView;
	TextView hintText;
	private ImageView photoImage;
	private TextView phoneText;
	private TextView forgetPwdText;

	DialogInterface.OnKeyListener keyListener = new ShowLockKeyListener(this);

	private String lockKey;
	/**
	 * Intent extra, default 0; with 1 a successful unlock opens MainDrawerActivity, and any other
	 * value just finishes.
	 */
	int type;
	/**
	 * Loaded from lock_count with 5 as the default, and lowered by one for each failed drawing in
	 * ShowLockGestureListener.
	 */
	int remainingTries;// 剩余尝试次数

	Animation shakeAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_lock);
		mPreHelper.put("lock_isforst", false);
		
		initViews();
		initData();
		XybApplication.getInstance();
		// isload is raised while this screen is up and lowered on a successful unlock or a
		// successful login return.
		XybApplication.isload = true;
	}

	private void initViews() {
		gestureView = (GestureLockView) findViewById(R.id.gestureLockView);

		hintText = (TextView) findViewById(R.id.textview);
		forgetPwdText = (TextView) findViewById(R.id.forget_lock_pwd);
		forgetPwdText.setOnClickListener(this);

		phoneText = (TextView) findViewById(R.id.login_phone);
		photoImage = (ImageView) findViewById(R.id.photo_img);

		// The shake slides from -20 to 20 px in 50 ms and repeats twice in reverse: three passes,
		// 150 ms in all.
		shakeAnimation = new TranslateAnimation(-20, 20, 0, 0);
		shakeAnimation.setDuration(50);
		shakeAnimation.setRepeatCount(2);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
	}

	private void initData() {
		lockKey = noClearPreHelper.get("user_lock" + getLoginUserId(), "");
		remainingTries = mPreHelper.get("lock_count", 5);
		type = getIntent().getIntExtra("type", 0);
		// 用户信息
		phoneText.setText(getLoginMobilePhone());
		String url = mPreHelper.get("portrait_url", "");
		if (!TextUtils.isEmpty(url)) {
			setUserPhoto(photoImage, url, R.drawable.photo_rank_bg);
		}
		gestureView.setKey(lockKey);// 设置验证key
		gestureView.setOnGestureFinishListener(new ShowLockGestureListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.forget_lock_pwd:
			showResetDialog(getString(R.string.forget_pwd_reset),
					getString(R.string.relogin));
			break;
		}
	}

	private void showResetDialog(String title, String buttonCenter) {
		NoticeDialog mNoticeDialog = new NoticeDialog(this);
		mNoticeDialog.show();
		mNoticeDialog.setCenterContent(title);// 内容
		mNoticeDialog.setConfirmText(buttonCenter);
		// Confirming runs ShowLockLogoutListener, which logs out and opens LoginActivity.
		mNoticeDialog.setConfirmListener(new ShowLockLogoutListener(this))
				.setCancelListener(null);
	}

	/**
	 * Shown once the tries run out; the know button goes to ShowLockKnowListener, and keyListener
	 * consumes the back key so back does not close the dialog.
	 */
	final void showInvalidDialog(String title, String buttonCenter) {
		NoticeDialog mNoticeDialog = new NoticeDialog(this);
		mNoticeDialog.show();
		mNoticeDialog.setCenterContent(title);// 内容
		mNoticeDialog.setKnowText(buttonCenter);
		mNoticeDialog.setKnowListener(new ShowLockKnowListener(this)).setCancelListener(null);
		mNoticeDialog.setOnKeyListener(keyListener);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back keeps the back key from closing the lock screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes lead out the same way: a RESULT_OK from login clears isload, opens
		// MainDrawerActivity with dialog set to RESULT_OK (-1) and finishes.
		// ShowLockLogoutListener uses request 2.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				XybApplication.getInstance();
				XybApplication.isload = false;
				Bundle bundle = new Bundle();
				bundle.putInt("dialog", resultCode);
				ActivityTools.skipActivity(this, MainDrawerActivity.class,
						bundle);
				finish();
			} else if (requestCode == 2) {
				XybApplication.getInstance();
				XybApplication.isload = false;
				Bundle bundle = new Bundle();
				bundle.putInt("dialog", resultCode);
				ActivityTools.skipActivity(this, MainDrawerActivity.class,
						bundle);
				finish();
			}
		}
	}

}
