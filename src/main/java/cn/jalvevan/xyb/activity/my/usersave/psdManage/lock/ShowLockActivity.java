/*
 * Checks the user's saved gesture pattern before letting them in. It loads the stored pattern and
 * the remaining-attempt count, sets the pattern as the key of GestureLockView, and passes each
 * finished drawing to GestureFinishListener. The back key is swallowed, so this screen cannot be
 * left that way. XybApplication's isload is true while the screen is up. It is cleared only when a
 * child activity returns RESULT_OK for request 1 or 2, after which the user goes to IndexActivity
 * and this screen finishes.
 */
package cn.jalvevan.xyb.activity.my.usersave.psdManage.lock;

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
import cn.jalvevan.xyb.activity.common.main.IndexActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.GestureLockView;
import cn.jalvevan.xyb.common.widget.MessageDialog2;

/**
 * 手势密码验证页
 *
 */
public class ShowLockActivity extends BaseActivity implements
View.OnClickListener {
	//手势密码展示控件
	private GestureLockView gestureLockView;
	/**
	 * hintText, lockCount, shakeAnimation and lockType are package-private, so listener classes in
	 * this package that hold this activity can reach them.
	 */
	TextView hintText;
	private TextView forgetPwdText;
	private TextView loginPhoneText;
	private ImageView photoImg;

	/**
	 * 手势密码
	 */
	private String savedPattern;
	int lockCount;

	/**
	 * The shake runs from -20 to 20 pixels over 50 ms and reverses twice, so three passes, about
	 * 150 ms in total.
	 */
	Animation shakeAnimation;

	int lockType;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_lock);
		
		mPreHelper.put("lock_isforst", false);

		initViews();
		initData();

		// Set after the views and data are ready.
		XybApplication.getInstance().isload = true;
	}

	private void initViews() {
		gestureLockView = (GestureLockView) findViewById(R.id.gestureLockView);
		hintText = (TextView) findViewById(R.id.textview);
		forgetPwdText = (TextView) findViewById(R.id.forget_lock_pwd);
		forgetPwdText.setOnClickListener(this);

		loginPhoneText = (TextView)findViewById(R.id.login_phone);
		photoImg = (ImageView) findViewById(R.id.photo_img);

		//人性化抖动效果
		shakeAnimation = new TranslateAnimation(-20, 20, 0, 0);
		shakeAnimation.setDuration(50);
		shakeAnimation.setRepeatCount(2);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
	}

	private void initData() {
		savedPattern = noClearPreHelper.get("user_lock" + getLoginUserId(), "");
		// When no count has been stored, the user starts with 5 attempts.
		lockCount = mPreHelper.get("lock_count", 5);
		// When the starter gave no "type" extra, lockType is 0.
		lockType = getIntent().getIntExtra("type", 0);
		loginPhoneText.setText(getLoginMobilePhone());
		String url = mPreHelper.get("portrait_url", "");
		// The avatar is loaded only when a portrait URL is stored. Otherwise the layout's own
		// image stays.
		if (!TextUtils.isEmpty(url)) {
			//设置用户头像
			setUserPhoto(photoImg, url, R.drawable.photo_rank_bg);
		}
		// The key is set before the listener is attached, so the first finished gesture is checked
		// against the stored pattern.
		gestureLockView.setKey(savedPattern);
		gestureLockView.setOnGestureFinishListener(new GestureFinishListener(ShowLockActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_lock_pwd:
			showForgetDialog("“忘记密码”\n请重新登录后设置新的手势密码", "重新登录");
			break;
		}
	}
	
	private void showForgetDialog(String message,String confirm){
		final MessageDialog2 dialog = new MessageDialog2(ShowLockActivity.this);
		dialog.show();
		dialog.setMessage(message);
		dialog.setConfirmText(confirm);
		// The confirm button is handled by ForgetPwdClickListener, and the cancel handler is set
		// to null.
		dialog.setOnConfirmClick(new ForgetPwdClickListener(
				ShowLockActivity.this)).setOnCancelClick(null);
	}
	
	/**
	 * 显示带按键监听的提示Dialog
	 */
    final void showExitDialog(String message,String confirm){
    	// The OK button goes to ExitDialogClickListener, and keyListener is attached so key
    	// presses on the dialog also reach DialogKeyListener.
    	final MessageDialog2 dialog = new MessageDialog2(ShowLockActivity.this);
		dialog.show();
		dialog.setMessage(message);
		dialog.setOkText(confirm);
		dialog.setOnOkClick(new ExitDialogClickListener(
				ShowLockActivity.this)).setOnCancelClick(null);
    	dialog.setOnKeyListener(keyListener);
    }
    
    /**
     * Created with the activity, so one listener instance serves every dialog showExitDialog
     * opens.
     */
    DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes the back key. Other keys get the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }



	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes take the same path. "dialog" carries RESULT_OK, which is -1, to
		// IndexActivity, and isload is reset before leaving.
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				XybApplication.getInstance().isload = false;
				Bundle bundle = new Bundle();
				bundle.putInt("dialog", resultCode);
				ActivityTools.skipActivity(ShowLockActivity.this, IndexActivity.class,
						bundle);
				ShowLockActivity.this.finish();
			}else if (requestCode == 2) {
				XybApplication.getInstance().isload = false;
				Bundle bundle = new Bundle();
				bundle.putInt("dialog", resultCode);
				ActivityTools.skipActivity(ShowLockActivity.this, IndexActivity.class,
						bundle);
				ShowLockActivity.this.finish();
			} 
			
		}
	}
}
