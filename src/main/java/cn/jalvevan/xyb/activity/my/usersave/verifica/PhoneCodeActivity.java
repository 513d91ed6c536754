/*
 * Verifies an SMS code sent to the logged-in user's phone before either changing the trade
 * password (type 0) or changing the phone number (type 1). A code is requested only when the
 * resend area is tapped. On success, a one-second timer starts and the resend area is disabled.
 * The submit button checks for a 6-character code and posts it to "user/code/verify?". On success
 * it opens the matching change screen with request code 1, and when that screen returns data, this
 * activity reports RESULT_OK and finishes. An SMS receiver is registered in initData, and it is
 * unregistered in onDestroy together with the timers.
 */
package cn.jalvevan.xyb.activity.my.usersave.verifica;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.usersave.psdManage.UpdateTradePwdActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;
import cn.jalvevan.xyb.volley.response.VerifyResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号验证码
 *
 */
public class PhoneCodeActivity extends BaseActivity implements
		View.OnClickListener, IRequestResultCallback {

	private Button submitButton;
	private TextView phoneText;
	LinearLayout resendLayout;// 重发验证码

	TextView sendCodeText;

	EditText codeEdit;
	private String phone, code;
	private TextView tipText;

	private IntentFilter smsFilter;// 广播过滤器
	private BroadcastReceiver smsReceiver;// 广播接受者

	/**
	 * Reset to 0 just before each new countdown; package-visible.
	 */
	int countdown = 0;
	private int type = 0;// 0 修改交易密码, 1 修改手机号

	private static final int COUNTDOWN_SECONDS = 61;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Built with this activity.
	 */
	Handler handler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_code);
		initViews();
		initData();
	}

	private void initViews() {
		phoneText = (TextView) findViewById(R.id.phone_txt);// 手机号
		tipText = (TextView) findViewById(R.id.p_txt);
		resendLayout = (LinearLayout) findViewById(R.id.verify_send_again);
		resendLayout.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.editText_code);// 验证码
		sendCodeText = (TextView) findViewById(R.id.send_code);
		submitButton = (Button) findViewById(R.id.register_ok);
		submitButton.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// The phone comes from the logged-in user, not the intent; the intent supplies only
		// "type".
		phone = getLoginMobilePhone();
		HelpUtil.SetTextPhone(phoneText, phone);
		type = intent.getIntExtra("type", 0);

		registerSmsReceiver();
		if (type == 0) {
			setTopTitle("修改交易密码");
			tipText.setText("手机号：");
		} else {
			setTopTitle("手机修改");
			tipText.setText("原手机号：");
		}
	}

	/**
	 * Old timers are cancelled first, so repeated requests never leave two timers running. With
	 * delay 0 and period 1000 ms, the first tick runs immediately.
	 */
	private void startCountdown() {
		resendLayout.setEnabled(false);
		cancelTimers();
		timer = new Timer();
		timerTask = new CountdownTask(this);
		timer.schedule(timerTask, 0, 1000);
	}

	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Takes SMS_RECEIVED broadcasts at the highest priority value.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsReceiver(this);
		// 注册广播接受者
		this.registerReceiver(smsReceiver, smsFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_send_again:
			// businessType 4 asks for a trade-password code, and 5 for every other type.
			if (type == 0) {
				sendVerifyCode(4);
			} else {
				sendVerifyCode(5);
			}
			break;

		case R.id.register_ok:
			code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showMessage(this, "验证码不能为空");
			} else if (code.length() != 6) {
				ToastUtil.showMessage(this, "请输入正确的验证码");
			} else {
				verifyCode();
			}
			break;

		default:
			break;
		}
	}

	// 索取验证码
	private void sendVerifyCode(int businessType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phone);
		params.put("businessType", "" + businessType);
		params.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest(
				"user/getVerifyCode?", VerifyCodeResponse.class, params,
				false, this);
	}

	// 验证验证码
	private void verifyCode() {
		Map<String, String> params = new HashMap<String, String>();
		// Only phone and code are sent; no userId.
		params.put("mobilePhone", phone);
		params.put("code", code);
		VolleyManager.getInstance(this).sendPostRequest(
				"user/code/verify?", VerifyResponse.class, params,
				false, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);// 注销广播接受者
		}
		// Stops the timer so no countdown ticks reach the Handler after the activity is destroyed.
		cancelTimers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Any return with request code 1 and non-null data counts as success, whatever its
			// resultCode.
			if (requestCode == 1) {// 修改成功
				this.setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		}
	}

	/**
	 * Cancels and clears both timer objects, so calling it again, or before any countdown, does
	 * nothing.
	 */
	final void cancelTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof VerifyResponse) {
			VerifyResponse response = (VerifyResponse) result;
			if (response.getResultCode() == 1) {
				if (type == 0) {// 修改交易密码
					Intent intent = new Intent(this,
							UpdateTradePwdActivity.class);
					startActivityForResult(intent, 1);
				} else if (type == 1) {// 手机修改
					Intent intent = new Intent(this,
							UpdateMobilePhoneActivity.class);
					startActivityForResult(intent, 1);
				}
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		} else if (result instanceof VerifyCodeResponse) {
			VerifyCodeResponse response = (VerifyCodeResponse) result;
			if (response.getResultCode() == 1) {
				// After a code is sent, the keyboard shows for the code and the countdown restarts
				// from 0.
				AppUtils.showKeyboardDelayed(this, codeEdit);
				countdown = 0;
				startCountdown();
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object tag) {

	}
}
