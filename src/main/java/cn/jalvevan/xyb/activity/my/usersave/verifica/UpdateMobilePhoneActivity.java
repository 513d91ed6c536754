/*
 * Changes the account's bound mobile number in two server steps: request a verification code for a
 * new number, then submit that number with the code. A code is requested only for a valid number
 * that differs from the current login number. A successful request stores the number in
 * verifiedPhone and starts a one-second countdown timer. Submitting requires the field to still
 * equal verifiedPhone and a 6-character code, and success saves the number as "login_mobilePhone"
 * and finishes with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.my.usersave.verifica;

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
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.UpdateMobilePhoneResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改绑定手机号
 *
 */
public class UpdateMobilePhoneActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
	
	private static final int COUNTDOWN_SECONDS = 61;

	private EditText phoneInput;
	LinearLayout resendLayout;
	TextView sendCodeView;
	EditText codeInput;
	private Button submitButton;
	
	private Timer countdownTimer;
	private TimerTask countdownTask;

	int countdownSeconds = 0;
	Handler countdownHandler = new CountdownMessageHandler(this);

	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;

	private String newPhone, verifiedPhone, inputCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_update_mobile_phone);
		initViews();
		initData();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.editText_phone);
		AppUtils.showKeyboardDelayed(this, phoneInput);
		resendLayout = (LinearLayout) findViewById(R.id.verify_send_again);
		resendLayout.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.editText_code);
		sendCodeView = (TextView) findViewById(R.id.send_code);
		submitButton = (Button) findViewById(R.id.register_ok);
		submitButton.setOnClickListener(this);
	}
	
	private void initData() {
		setTopTitle("手机绑定");
		registerSmsReceiver();
	}
	
	private void startCountdown() {
		// Disabling the resend control first blocks further code requests while a countdown runs.
		resendLayout.setEnabled(false);
		// Cancels any earlier timer and task, so repeated code requests never leave two countdowns
		// ticking at once.
		stopCountdown();
		countdownTimer = new Timer(); 
		countdownTask = new CountdownTask2(this);
		// The first run is immediate (delay 0), then one runs every 1000 ms on the Timer's own
		// background thread.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}
	
	/*
	 * 注册短信广播
	 */
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Registers for incoming-SMS broadcasts at the highest possible priority; onDestroy
		// unregisters this receiver.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsCodeReceiver(this);
		registerReceiver(smsReceiver, smsFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_send_again:
			newPhone = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(newPhone)) {
				ToastUtil.showMessage(this, "请输入手机号码");
			} else if (!VerificationUtil.isMobileNO(newPhone)) {
				ToastUtil.showMessage(this, "手机号码不正确");
			} else if (getLoginMobilePhone().equals(newPhone)) {
				ToastUtil.showMessage(this, "不能为当前手机号码");
			} else {
				requestVerifyCode(6);
			}
			break;
		case R.id.register_ok:
			newPhone = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(newPhone)) {
				ToastUtil.showMessage(this, "请输入手机号码");
			} else if (!VerificationUtil.isMobileNO(newPhone)) {
				ToastUtil.showMessage(this, "手机号码不正确");
			} else if (TextUtils.isEmpty(verifiedPhone)) {
				ToastUtil.showMessage(this, "请先验证手机号码");
			} else {
				inputCode = codeInput.getText().toString().trim();
				if (TextUtils.isEmpty(inputCode)) {
					ToastUtil.showMessage(this, "验证码不能为空");
				} else if (inputCode.length() != 6) {
					ToastUtil.showMessage(this, "请输入正确的验证码");
				} else if (!newPhone.equals(verifiedPhone)) {
					ToastUtil.showMessage(this, "手机号码不一致");
				} else {
					submitNewPhone();
				}
			}
			break;
		}
	}
	
	/*
	 * 请求验证码
	 */
	private void requestVerifyCode(int verifyCodeType) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mobilePhone", newPhone);
		// The business type goes out as a string, so 6 becomes "6".
		paramsMap.put("businessType", "" + verifyCodeType);
		paramsMap.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest("user/getVerifyCode?", VerifyCodeResponse.class, paramsMap, false, this);
	}
	
	/*
	 * 提交新手机号码和验证码
	 */
	private void submitNewPhone() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mobilePhone", getLoginMobilePhone());
		paramsMap.put("newMobilePhone", newPhone);
		paramsMap.put("userId", getLoginUserId());
		paramsMap.put("code", inputCode);
		VolleyManager.getInstance(this).sendPostRequest("user/updateMobilePhone?", UpdateMobilePhoneResponse.class, paramsMap, false, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before registration. stopCountdown then
		// cancels the timer thread, so it cannot tick after the activity is gone.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		stopCountdown();
	}
	
	/*
	 * 停止倒计时
	 */
	final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof VerifyCodeResponse) {
			VerifyCodeResponse rb = (VerifyCodeResponse) response;
			if (rb.getResultCode() == 1) {
				// The counter reset, the restart and the verifiedPhone update all happen only on
				// result code 1, so a failed request leaves any earlier verified number in place.
				countdownSeconds = 0;
				startCountdown();
				verifiedPhone = newPhone;
			} else {
				ToastUtil.showMessage(this, rb.getMessage());
			}
		} else if (response instanceof UpdateMobilePhoneResponse) {
			UpdateMobilePhoneResponse rb = (UpdateMobilePhoneResponse) response;
			if (rb.getResultCode() == 1) {
				AppUtils.hideSoftKeyboard(this);
				// The number is saved only after the server confirms, so a failed update leaves
				// the stored number unchanged.
				mPreHelper.put("login_mobilePhone", newPhone);
				setResult(RESULT_OK, new Intent()); 
				finish();
			} else {
				ToastUtil.showMessage(this, rb.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
	}

}
