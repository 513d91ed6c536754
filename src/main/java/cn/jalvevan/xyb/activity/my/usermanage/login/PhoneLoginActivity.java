/*
 * Lets a user sign in with a phone number and an SMS verification code. The send-again row checks
 * the phone and posts a code request; a successful reply starts a timer task that repeats every
 * second. An SMS broadcast receiver stays registered from onCreate until onDestroy. The confirm
 * button checks phone and code and posts an SMS login, and both replies reach
 * onGsonRequestSuccess, which tells them apart by response type. A reply with a user id saves the
 * profile and finishes the screen; one without opens SetingPwdActivity and waits for its result.
 */
package cn.jalvevan.xyb.activity.my.usermanage.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.LoginResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener,
		IRequestResultCallback {

	private EditTextLayout phoneInput;
	/**
	 * codeInput, sendCodeText, sendAgainLayout, countdown and handler have no private modifier, so
	 * other classes in this package can reach them.
	 */
	EditTextLayout codeInput;
	TextView sendCodeText;
	private TextView tipText;
	LinearLayout sendAgainLayout;

	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;

	private Timer timer;
	private TimerTask countdownTask;
	/**
	 * Set back to 0 each time a code request succeeds, just before the timer starts.
	 */
	int countdown = 0;
	private static final int COUNTDOWN_SECONDS = 61;// 计时秒数
	Handler handler = new PhoneLoginHandler(this);

	/**
	 * Last values read from the inputs by onClick. login and requestVerifyCode send them and the
	 * login reply stores phone, so they must be set before a request is posted.
	 */
	private String phone;
	private String code;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_phone_login);
		// initViews needs the layout set by setContentViewWithTop, because it looks up views in
		// it; initTitle also registers the SMS receiver.
		initViews();
		initTitle();
	}

	private void initViews() {
		phoneInput = (EditTextLayout) findViewById(R.id.editText_phone);
		// The phone input takes at most 11 characters and the code input at most 6, which fits the
		// exact-length check in onClick.
		phoneInput.setMaxLength(11);
		phoneInput.setNumeric(2);
		phoneInput.setHint("手机号");

		codeInput = (EditTextLayout) findViewById(R.id.editText_code);
		codeInput.setMaxLength(6);
		codeInput.setNumeric(2);
		codeInput.setHint("请输入短信中的验证码");
		sendCodeText = (TextView) findViewById(R.id.send_code);
		sendAgainLayout = (LinearLayout) findViewById(R.id.verify_send_again);
		sendAgainLayout.setOnClickListener(this);
		findViewById(R.id.next_ok).setOnClickListener(this);

		tipText = (TextView) findViewById(R.id.tip_txt);
		String tipString = "未注册示例金融账户，快捷登录将自动引导您注册示例金融账户，且代表您已同意示例金融《服务协议》";
		SpannableString spannableString = new SpannableString(tipString);
		// The span covers the last six characters, 《服务协议》, so tapping the agreement title fires
		// PhoneLoginAgreementSpan; LinkMovementMethod is what lets the tap reach the span.
		spannableString.setSpan(new PhoneLoginAgreementSpan(this),
				tipString.length() - 6, tipString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipText.setText(spannableString);
		tipText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initTitle() {
		setTopTitle("手机快捷登录");
		registerSmsReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_ok:
			// Checks run in order and stop at the first failure: empty phone, invalid phone, empty
			// code, then a code that is not exactly six characters. A five-digit code therefore
			// shows a toast and login is never called.
			phone = phoneInput.getText().toString().trim();
			code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(PhoneLoginActivity.this, "请输入手机号码");
				return;
			}
			if (!VerificationUtil.isMobileNO(phone)) {
				ToastUtil.showMessage(PhoneLoginActivity.this, "手机号码不正确");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showMessage(PhoneLoginActivity.this, "请输入验证码");
				return;
			}
			if (code.length() != 6) {
				ToastUtil.showMessage(PhoneLoginActivity.this, "请输入正确的验证码");
			} else {
				login();
			}
			break;
		case R.id.verify_send_again:
			// Only the phone is needed to request a code; the code input is not read here.
			phone = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(PhoneLoginActivity.this, "请输入手机号码");
				return;
			}
			if (!VerificationUtil.isMobileNO(phone)) {
				ToastUtil.showMessage(PhoneLoginActivity.this, "手机号码不正确");
				return;
			}
			requestVerifyCode();
			break;
		default:
			break;
		}
	}

	private void login() {
		// The reply comes back to onGsonRequestSuccess because this activity is passed as the
		// callback.
		Map<String, String> request = new HashMap<String, String>();
		request.put("mobilePhone", phone);
		request.put("code", code);

		VolleyManager.getInstance(this).sendPostRequest("user/smsLogin?",
				LoginResponse.class, request, false, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver added in registerSmsReceiver and stops any countdown, so the
		// task does not keep firing after the screen is gone.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		cancelTimers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from starting SetingPwdActivity. Any result that carries data
		// finishes this screen with RESULT_OK, whatever resultCode was.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			setResult(RESULT_OK, new Intent());
			finish();
			break;

		default:
			break;
		}
	}

	final void cancelTimers() {
		// Each reference is nulled after it is cancelled, so a repeat call does nothing. A
		// cancelled Timer cannot schedule again, so startCountdown builds a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	private void requestVerifyCode() {
		Map<String, String> request = new HashMap<String, String>();
		request.put("mobilePhone", phone);
		// businessType is sent as 7 here, while the register screen sends 1 to the same endpoint.
		request.put("businessType", "7");
		request.put("userId", getLoginUserId());

		VolleyManager.getInstance(this).sendPostRequest(
				"user/getVerifyCode?", VerifyCodeResponse.class,
				request, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		// One callback serves both requests, so the class of the reply picks the branch; a reply
		// of any other type is ignored.
		if (result instanceof VerifyCodeResponse) {
			VerifyCodeResponse response = (VerifyCodeResponse) result;
			// A resultCode of 1 counts as success; any other value shows the server's message.
			if (response.getResultCode() == 1) {
				AppUtils.showKeyboardDelayed(PhoneLoginActivity.this, codeInput);
				countdown = 0;
				startCountdown();
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		} else if (result instanceof LoginResponse) {
			LoginResponse response = (LoginResponse) result;
			if (response.getResultCode() == 1) {
				// A user with a non-empty id means the account exists. Its profile fields go into
				// mPreHelper, and the phone also goes into noClearPreHelper.
				if (response.user != null
						&& !TextUtils.isEmpty(response.user.id)) {
					mPreHelper.put("login_userid", response.user.id);
					mPreHelper.put("portrait_url", response.user.url);
					mPreHelper.put("login_mobilePhone", phone);
					noClearPreHelper.put("next_mobilePhone", phone);
					mPreHelper.put("login_password", "password");
					mPreHelper.put("real_name", response.user.realName);
					mPreHelper.put("recommend_code", response.user.recommendCode);
					
					mPreHelper.put("is_trade_password",
							response.user.isTradePassword);
					mPreHelper
							.put("is_identity_auth", response.user.isIdentityAuth);
					mPreHelper.put("is_bank_saved", response.user.isBankSaved);
					mPreHelper.put("is_new_user", response.user.isNewUser);
					mPreHelper.put("birthday", response.user.birthDate);
					mPreHelper.put("sex", response.user.sexStr);
					mPreHelper.put("sexInt", response.user.sex);
					mPreHelper.put("nick_name", response.user.nickName);

					// A positive sendScore finishes with result code 1000 instead of RESULT_OK, so
					// the caller can tell the two cases apart. Both branches hide the keyboard
					// first.
					if (response.sendScore > 0) {
						AppUtils.hideSoftKeyboard(PhoneLoginActivity.this);
						setResult(1000,
								new Intent());
						finish();
					} else {
						AppUtils.hideSoftKeyboard(PhoneLoginActivity.this);
						setResult(RESULT_OK, new Intent());
						finish();
					}
				} else {
					// 立即设置一个密码
					Bundle bundle = new Bundle();
					// Phone and code are passed on to the next screen. Its result comes back to
					// onActivityResult under request code 1.
					bundle.putString("mobilePhone", phone);
					bundle.putString("code", code);
					Intent intent = new Intent(PhoneLoginActivity.this,
							SetingPwdActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
			} else {
				ToastUtil.showMessage(PhoneLoginActivity.this,
						response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object requestTag) {

	}

	private void startCountdown() {
		// Turns off the resend row while counting. Earlier timers are cancelled first so only one
		// task runs; a delay of 0 and a period of 1000 ms run the task at once, then every second.
		sendAgainLayout.setEnabled(false);
		cancelTimers();
		timer = new Timer();
		countdownTask = new PhoneLoginCountdownTask(this);
		timer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * 注册短信广播
	 */
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		// Listens for incoming SMS broadcasts at the highest priority value. The receiver gets
		// this activity and is unregistered in onDestroy.
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new PhoneLoginSmsReceiver(this);
		registerReceiver(smsReceiver, smsFilter);
	}

}
