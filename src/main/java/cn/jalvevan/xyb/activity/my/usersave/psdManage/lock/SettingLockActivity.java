/*
 * Settings screen for the gesture lock. Each time it resumes, it rereads the pattern stored under
 * "user_lock" plus the user id. A non-empty pattern turns the switch on and shows the modify row
 * and its divider, and an empty one hides them. Tapping the modify row opens SiteLockActivity with
 * type 2 for result code 3. Switch clicks go to LockSwitchClickListener.
 */
package cn.jalvevan.xyb.activity.my.usersave.psdManage.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

/**
 * 手势密码设置页
 *
 */
public class SettingLockActivity extends BaseActivity implements
		View.OnClickListener {

	//手势密码开关
	private ToggleButton lockSwitch;
	/**
	 * Shown only while a pattern is stored, together with lockView.
	 */
	private RelativeLayout updateLockLayout;
	private View lockView;
	/**
	 * 手势密码
 	 */
	String lockPattern;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_setting_lock);
		
		initViews();
		initTitle();

	}
	
	private void initViews(){
		updateLockLayout = (RelativeLayout) findViewById(R.id.relative_update_lock);
		updateLockLayout.setOnClickListener(this);
		lockView = findViewById(R.id.view_lock);
		lockSwitch = (ToggleButton) findViewById(R.id.lock_off);
		lockSwitch.setOnClickListener(new LockSwitchClickListener(this));
	}
	
	private void initTitle(){
		setTopTitle("手势密码");
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		
		case R.id.relative_update_lock:
			bundle = new Bundle();
			bundle.putInt("type", 2);
			intent = new Intent(SettingLockActivity.this, SiteLockActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
			break;
		
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The default of "" stands for "no pattern", so a missing key is treated the same as an
		// empty stored pattern.
		lockPattern = noClearPreHelper.get("user_lock" + getLoginUserId(), "");
		if (!TextUtils.isEmpty(lockPattern)) {//设置了手势密码
			lockSwitch.setChecked(true);
			updateLockLayout.setVisibility(View.VISIBLE);
			lockView.setVisibility(View.VISIBLE);
		} else {
			lockSwitch.setChecked(false);
			updateLockLayout.setVisibility(View.GONE);
			lockView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Android delivers this before onResume, so onResume then rereads the stored pattern. Request
	 * 3, which this screen starts, matches neither branch and is left to onResume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				updateLockLayout.setVisibility(View.VISIBLE);
				lockView.setVisibility(View.VISIBLE);
			}else if(requestCode == 2){
				updateLockLayout.setVisibility(View.GONE);
				lockView.setVisibility(View.GONE);
			}
		}
	}
}
