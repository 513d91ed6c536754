/*
 * Lets a logged-in user change the bound mobile number in two requests. Tapping resend validates
 * the new number and asks the server for a code; on success that number is kept as verifiedPhone
 * and a 61-tick countdown disables the resend button. Confirming checks that the current input
 * still equals verifiedPhone and the code has six characters, then posts old number, new number
 * and code. An SMS receiver registered for the screen's lifetime can fill the code field, and
 * success stores the new number in preferences and finishes with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.jalvevan.xyb.volley.response.UpdateMobilePhoneResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改绑定手机
 * 
 */
public class UpdateMobilePhoneActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, IRequestResultCallback {

	private final static int COUNTDOWN_SECONDS = 60 + 1;
	LinearLayout resendLayout;
	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;
	private EditText phoneEdit;
	EditText codeEdit;
	TextView sendCodeText;
	private Button okButton;
	/**
	 * inputPhone is re-read on each click; verifiedPhone holds the number the last code was sent
	 * to, and inputCode is assigned during the confirm checks.
	 */
	private String inputPhone, inputCode, verifiedPhone; // 新手机号
	/**
	 * Shared tick counter: incremented by UpdateCountdownTask on the timer thread and reset to 0
	 * before each new countdown.
	 */
	int countdown = 0;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Created along with the activity on the main thread, so it is bound to that looper and may
	 * change the views.
	 */
	Handler handler = new UpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_update_mobile_phone);
		initViews();
		initData();
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		phoneEdit.addTextChangedListener(this);
		AppUtils.showKeyboardDelayed(this, phoneEdit);
		resendLayout = (LinearLayout) findViewById(R.id.verify_send_again);
		resendLayout.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.editText_code);
		codeEdit.addTextChangedListener(this);
		sendCodeText = (TextView) findViewById(R.id.send_code);
		okButton = (Button) findViewById(R.id.register_ok);
		okButton.setOnClickListener(this);
	}

	private void initData() {
		setTopTitle(getString(R.string.phong_bind));
		registerSmsReceiver(); // 注册广播接收
	}

	private void startCountdown() {
		// Any running countdown is cancelled first so repeated requests leave one timer ticking; a
		// cancelled Timer cannot be reused, so a fresh Timer and task are built, with the first
		// tick at delay 0 and then every 1000 ms.
		stopCountdown();
		resendLayout.setEnabled(false);
		timer = new Timer();
		timerTask = new UpdateCountdownTask(this);
		timer.schedule(timerTask, 0, 1000);
	}

	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority for the ordered SMS broadcast, so this receiver is offered each message
		// early.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new UpdateSmsReceiver(this);
		registerReceiver(smsReceiver, smsFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.verify_send_again:
			inputPhone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(inputPhone)) {
				ToastUtil.showMessage(this, getString(R.string.input_phone_number));
			} else if (!VerificationUtil.isMobileNO(inputPhone)) {
				ToastUtil.showMessage(this, getString(R.string.phone_numbe_is_error));
			} else if (getLoginMobilePhone().equals(inputPhone)) {
				ToastUtil.showMessage(this, getString(R.string.not_current_phone));
			} else {
				sendVerifyCode(6); // 修改绑定
			}
			break;
		case R.id.register_ok:
			inputPhone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(inputPhone)) {
				ToastUtil.showMessage(this, getString(R.string.input_phone_number));
			} else if (!VerificationUtil.isMobileNO(inputPhone)) {
				ToastUtil.showMessage(this, getString(R.string.phone_numbe_is_error));
			} else if (TextUtils.isEmpty(verifiedPhone)) {
				ToastUtil.showMessage(this, getString(R.string.verifica_phone_number));
			} else if (TextUtils.isEmpty(inputCode = codeEdit.getText().toString()
					.trim())) {
				ToastUtil.showMessage(this, getString(R.string.verification_code_isnot_empty));
			} else if (inputCode.length() != 6) {
				ToastUtil.showMessage(this, getString(R.string.input_sure_verifica_code));
			} else if (!inputPhone.equals(verifiedPhone)) {
				ToastUtil.showMessage(this, getString(R.string.phone_number_not_agree));
			} else {
				updatePhone();
			}
			break;
		default:
			break;
		}
	}

	private void sendVerifyCode(int businessType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", inputPhone);
		params.put("businessType", businessType + "");
		params.put("userId", getLoginUserId());
		volleyManager.sendPostRequest("user/getVerifyCode?",
				VerifyCodeResponse.class, params, false, this);
	}

	private void updatePhone() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", getLoginMobilePhone());
		params.put("newMobilePhone", inputPhone);
		params.put("userId", getLoginUserId());
		params.put("code", inputCode);
		volleyManager.sendPostRequest("user/updateMobilePhone?",
				UpdateMobilePhoneResponse.class, params, false, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除广播接收
		if (smsReceiver != null)
			unregisterReceiver(smsReceiver);
		// Stops the tick timer so no further messages reach the handler once the screen is
		// destroyed.
		stopCountdown();
	}

	/**
	 * Cancels and nulls both the timer and the task; the null checks let it run when no countdown
	 * is active, as it does from startCountdown and onDestroy.
	 */
	final void stopCountdown() {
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
	public <T> void onGsonRequestSuccess(T t) {
		if (t instanceof VerifyCodeResponse) { 					// 验证码
			VerifyCodeResponse response = (VerifyCodeResponse) t;
			if (response.getResultCode() == 1) {
				// Resetting to 0 before starting makes the label restart at 60.
				countdown = 0;
				startCountdown();
				verifiedPhone = inputPhone; // 初始化服务器发验证码的手机号
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		} else if (t instanceof UpdateMobilePhoneResponse) { 	// 修改绑定
			UpdateMobilePhoneResponse response = (UpdateMobilePhoneResponse) t;
			if (response.getResultCode() == 1) {
				AppUtils.hideSoftKeyboard(this);
				// Stores the new number in preferences under login_mobilePhone before returning
				// RESULT_OK.
				mPreHelper.put("login_mobilePhone", inputPhone);
				
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object t) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Both text fields share this watcher; the confirm button is clickable, with the blue
	 * background, only while both phone and code are non-empty after trimming.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
			okButton.setBackgroundResource(R.drawable.blue_btn_selector);
			okButton.setClickable(true);
		} else {
			okButton.setBackgroundResource(R.drawable.btn_hui_selector);
			okButton.setClickable(false);
		}
	}
}
