/*
 * Gesture-lock settings screen: the toggle shows whether the logged-in user has a stored pattern,
 * and the modify row and its divider appear only when one does. Toggle taps go to
 * SettingLockToggleListener, which reads lockKey to open SiteLockActivity in set or cancel mode,
 * while the modify row opens it in modify mode.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

/**
 * 手势密码设置
 */
public class SettingLockActivity extends BaseActivity implements
		View.OnClickListener {
	private ToggleButton lockToggle;
	private RelativeLayout lockLayout;
	private View lockView;
	/**
	 * Current user's stored pattern, empty when there is none; it is re-read in every onResume and
	 * read by SettingLockToggleListener.
	 */
	String lockKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_setting_lock);
		initViews();
		initTitle();
	}

	private void initViews() {
		lockLayout = (RelativeLayout) findViewById(R.id.relative_update_lock);
		lockLayout.setOnClickListener(this);
		lockView = findViewById(R.id.view_lock);

		lockToggle = (ToggleButton) findViewById(R.id.lock_off);
		lockToggle.setOnClickListener(new SettingLockToggleListener(this));
	}

	private void initTitle() {
		setTopTitle(getString(R.string.gesture_password));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_update_lock:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			Intent intent = new Intent(this, SiteLockActivity.class);
			intent.putExtras(bundle);
			// Request code 3 has no branch in onActivityResult, so onResume refreshes the screen
			// after a change.
			startActivityForResult(intent, 3);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次获取用户锁信息
		lockKey = noClearPreHelper.get("user_lock" + getLoginUserId(), "");
		// ToggleButton flips itself when tapped, so setting it here puts it back to the stored
		// state even if the child screen was left without finishing.
		if (!TextUtils.isEmpty(lockKey)) {
			lockToggle.setChecked(true);
			lockLayout.setVisibility(View.VISIBLE);
			lockView.setVisibility(View.VISIBLE);
		} else {
			lockToggle.setChecked(false);
			lockLayout.setVisibility(View.GONE);
			lockView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request 1 is a finished set and request 2 a finished cancel.
			if (requestCode == 1) {
				lockLayout.setVisibility(View.VISIBLE);
				lockView.setVisibility(View.VISIBLE);
			} else if (requestCode == 2) {
				lockLayout.setVisibility(View.GONE);
				lockView.setVisibility(View.GONE);
			}
		}
	}

}
