/*
 * Screen that sets, cancels or changes the gesture pattern, chosen by the intent extra type (0
 * set, 1 cancel, 2 modify). initData reads the stored pattern and tries counter, sets the title
 * and prompt, and hands finished drawings to SiteLockGestureListener. That listener drives the
 * steps through the package-private fields and ends with RESULT_OK to the caller. Running out of
 * tries logs the user out and shows a dialog; the forget link offers logout and login.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.GestureLockView;
import cn.jalvevan.xyb.common.widget.NoticeDialog;

/**
 * 设置手势密码界面
 */
public class SiteLockActivity extends BaseActivity implements View.OnClickListener {

	GestureLockView gestureView;
	TextView hintText;
	TextView forgetPwdText;

	Animation shakeAnimation;

	DialogInterface.OnKeyListener keyListener = new SiteLockKeyListener(this);

	// 第几次
	String firstKey;
	/**
	 * firstKey holds the first accepted drawing of a new pattern and secondKey its matching
	 * repeat. Both start null, which TextUtils.isEmpty treats as empty.
	 */
	String secondKey;

	String savedKey;// 用户保存的密码

	// 0设置锁，1取消锁，2修改锁
	int type;
	// 剩余尝试次数
	int remainingTries;
	// 是否验证过原始锁
	boolean keyConfirmed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_site_lock);

		initViews();
		initData();
	}

	private void initViews() {
		gestureView = (GestureLockView) findViewById(R.id.gestureLockView);
		hintText = (TextView) findViewById(R.id.textview);
		forgetPwdText = (TextView) findViewById(R.id.forget_lock_pwd);
		forgetPwdText.setOnClickListener(this);

		// 动画
		shakeAnimation = new TranslateAnimation(-20, 20, 0, 0);
		shakeAnimation.setDuration(50);
		shakeAnimation.setRepeatCount(2);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
	}

	private void initData() {
		savedKey = noClearPreHelper.get("user_lock" + getLoginUserId(), "");
		// Starts from the stored count, so failures from earlier visits carry over; it is 5 when
		// nothing is stored.
		remainingTries = mPreHelper.get("lock_count", 5);
		// 页面类型
		type = getIntent().getIntExtra("type", 0);

		// 2修改锁，0设置锁，其余为取消锁
		if (type == 2) {
			setTopTitle(getString(R.string.modify_gesture_pwd));
			hintText.setText(getString(R.string.input_old_gesture_pwd));
			// Modify mode checks the old pattern first, so the view is given the stored key; set
			// mode gives it none.
			gestureView.setKey(savedKey);
			forgetPwdText.setVisibility(View.VISIBLE);
		} else {
			if (type == 0) {
				setTopTitle(getString(R.string.set_gesture_pwd));
				hintText.setText(getString(R.string.draw_gesture_pwd));
			} else {
				setTopTitle(getString(R.string.close_gesture_pwd));
				hintText.setText(getString(R.string.input_old_gesture_pwd));
				gestureView.setKey(savedKey);
			}

			// The forget link is offered only in modify mode, and the listener hides it again once
			// the old pattern is confirmed.
			forgetPwdText.setVisibility(View.GONE);
		}
		gestureView.setOnGestureFinishListener(new SiteLockGestureListener(this));
	}

	/**
	 * Shown when the tries run out; the know button goes to SiteLockKnowListener, and keyListener
	 * consumes the back key.
	 */
	final void showInvalidDialog(String title, String buttonCenter) {
		NoticeDialog mNoticeDialog = new NoticeDialog(this);
		mNoticeDialog.show();
		mNoticeDialog.setCenterContent(title);// 内容
		mNoticeDialog.setKnowText(buttonCenter);
		mNoticeDialog.setKnowListener(new SiteLockKnowListener(this)).setCancelListener(null);
		mNoticeDialog.setOnKeyListener(keyListener);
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
		mNoticeDialog.setCenterContent(title);
		mNoticeDialog.setConfirmText(buttonCenter);
		// Confirming runs SiteLockLogoutListener, which logs out and opens LoginActivity under
		// request code 2.
		mNoticeDialog.setConfirmListener(new SiteLockLogoutListener(this))
				.setCancelListener(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from login under request 1 or 2 opens MainDrawerActivity with dialog set to
		// RESULT_OK (-1) and finishes.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				Bundle bundle = new Bundle();
				bundle.putInt("dialog", resultCode);
				ActivityTools.skipActivity(this, MainDrawerActivity.class,
						bundle);
				finish();
			} else if (requestCode == 2) {
				Bundle bundle = new Bundle();
				bundle.putInt("dialog", resultCode);
				ActivityTools.skipActivity(this, MainDrawerActivity.class,
						bundle);
				finish();
			}
		}
	}

}
