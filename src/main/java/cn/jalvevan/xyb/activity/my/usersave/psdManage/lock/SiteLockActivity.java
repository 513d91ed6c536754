/*
 * Sets, modifies or turns off the gesture pattern, depending on the "type" extra: 0 sets, 2
 * modifies, and any other value turns it off. For modify and turn off, the stored pattern becomes
 * the GestureLockView key, so the first drawing is checked against it. Setting a new pattern
 * starts with no key. Each finished gesture goes to SiteGestureFinishListener, and the
 * package-private fields let that class keep shared state on this activity. A child returning
 * RESULT_OK for request 1 or 2 sends the user to IndexActivity.
 */
package cn.jalvevan.xyb.activity.my.usersave.psdManage.lock;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.main.IndexActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.GestureLockView;
import cn.jalvevan.xyb.common.widget.MessageDialog2;

public class SiteLockActivity extends BaseActivity implements View.OnClickListener {
	//手势密码展示控件
	GestureLockView gestureLockView;
	TextView hintText;
	TextView forgetPwdText;

	Animation shakeAnimation;

	String savedPattern;

	/**
	 * lockVerified, tempPattern and confirmPattern are package-private and are not assigned in
	 * this class, so any change to them comes from other classes in this package.
	 */
	boolean lockVerified;
	String tempPattern;
	String confirmPattern;
	/**
	 * 操作：0：设置手势密码 ，1：关闭手势密码，2：修改手势密码
 	 */
	int lockType;
	int lockCount;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_lock);
		
		initViews();

		initData();
		
	}
	
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}

	private void initViews(){
		gestureLockView = (GestureLockView) findViewById(R.id.gestureLockView);
		hintText = (TextView) findViewById(R.id.textview);
		forgetPwdText = (TextView) findViewById(R.id.forget_lock_pwd);
		forgetPwdText.setOnClickListener(this);


		// Same shake as the verification screen: ±20 pixels, three 50 ms passes, about 150 ms in
		// total.
		shakeAnimation = new TranslateAnimation(-20, 20, 0, 0);//人性化抖动效果
		shakeAnimation.setDuration(50);//设置抖动的持续时间（毫秒）
		shakeAnimation.setRepeatCount(2);//设置动画的重复次数
		shakeAnimation.setRepeatMode(Animation.REVERSE);//设置重复模式
	}

	private void initData(){
		savedPattern = noClearPreHelper.get("user_lock" + getLoginUserId(), "");
		// When no count has been stored, the user starts with 5 attempts.
		lockCount = mPreHelper.get("lock_count", 5);
		lockType = getIntent().getIntExtra("type", 0);

		// A missing extra defaults to 0, which is the set flow. Values such as 1 or 7 both fall to
		// the final turn-off branch.
		if(lockType == 2){//修改手势密码
			setTopTitle("修改手势密码");
			hintText.setText("请输入原手势密码");
			gestureLockView.setKey(savedPattern);
			forgetPwdText.setVisibility(View.VISIBLE);
		}else if(lockType == 0){//设置手势密码
			setTopTitle("设置手势密码");
			hintText.setText("请绘制手势密码");
			// The forget link is shown only when modifying, since setting a new pattern has
			// nothing to forget.
			forgetPwdText.setVisibility(View.GONE);
		}else{//关闭手势密码
			setTopTitle("关闭手势密码");
			hintText.setText("请输入原手势密码");
			gestureLockView.setKey(savedPattern);
			forgetPwdText.setVisibility(View.GONE);
		}

		gestureLockView.setOnGestureFinishListener(new SiteGestureFinishListener(SiteLockActivity.this));
	}

	/**
	 * 显示带按键监听的提示Dialog
	 */
    final void showDialog(String message,String confirm){
    	final MessageDialog2 dialog = new MessageDialog2(SiteLockActivity.this);
		dialog.show();
		dialog.setMessage(message);
		dialog.setOkText(confirm);
		dialog.setOnOkClick(new SiteDialogClickListener(
				SiteLockActivity.this)).setOnCancelClick(null);
    	// keyListener is attached after the OK handler, so key presses while the dialog is open go
    	// to SiteDialogKeyListener.
    	dialog.setOnKeyListener(keyListener);
    }
    
    /**
     * Built with the activity, so every dialog showDialog opens shares this one instance.
     */
    DialogInterface.OnKeyListener keyListener = new SiteDialogKeyListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_lock_pwd:
				showForgetDialog("“忘记密码”\n请重新登录后设置新的手势密码", "重新登录");
				break;
		}
	}

	private void showForgetDialog(String message,String confirm){
		final MessageDialog2 dialog = new MessageDialog2(SiteLockActivity.this);
		dialog.show();
		dialog.setMessage(message);
		dialog.setConfirmText(confirm);
		// The confirm button is handled by SiteForgetPwdClickListener, and the cancel handler is
		// set to null.
		dialog.setOnConfirmClick(new SiteForgetPwdClickListener(
				SiteLockActivity.this)).setOnCancelClick(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes pass resultCode, RESULT_OK (-1), to IndexActivity as "dialog", then
		// finish. Other codes and cancelled results leave the screen open.
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				Bundle bundle = new Bundle();
				bundle.putInt("dialog", resultCode);
				ActivityTools.skipActivity(SiteLockActivity.this, IndexActivity.class,
						bundle);
				SiteLockActivity.this.finish();
			}else if (requestCode == 2) {
				Bundle bundle = new Bundle();
				bundle.putInt("dialog", resultCode);
				ActivityTools.skipActivity(SiteLockActivity.this, IndexActivity.class,
						bundle);
				SiteLockActivity.this.finish();
			}

		}
	}
}
