/*
 * Lets a user reset a forgotten password by phone number: the resend control requests an SMS
 * verification code, and the submit button checks the phone, a six-digit code and a 6-20 character
 * password before posting a reset. Both requests go through VolleyManager with this activity as
 * the callback, and onGsonRequestSuccess tells them apart by response type. A successful code
 * request starts a Timer that runs a CountdownTask every second, and stopCountdown cancels it on
 * restart and in onDestroy. A successful reset saves the returned user fields into preferences and
 * finishes with RESULT_OK. An SMS broadcast receiver is registered during setup and unregistered
 * in onDestroy.
 */
package cn.jalvevan.xyb.activity.my.usermanage.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.ForgetPasswordResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

	EditTextLayout codeEdit;
	TextView sendCodeText;
	LinearLayout resendLayout;

	private EditTextLayout phoneEdit;
	private EditTextLayout pwdEdit;
	private RelativeLayout displayLayout;
	/**
	 * Whether the password field shows plain text; it starts false to match the masked
	 * transformation set in initViews, and each tap of the display toggle flips it.
	 */
	private boolean passwordVisible = false;
	private ImageView displayImage;

	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;
	private String phone;
	private String code;
	private String password;

	private Timer countdownTimer;
	private TimerTask countdownTask;
	private static final int countdownSeconds = 61;
	/**
	 * Counter for the resend countdown, set back to 0 before each new timer run.
	 */
	int countdown = 0;
	Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_forget_pwd);
		initViews();
		initTitle();
	}

	private void initViews() {
		phoneEdit = (EditTextLayout) findViewById(R.id.editText_phone);
		phoneEdit.setMaxLength(11);
		phoneEdit.setNumeric(2);
		phoneEdit.setHint("手机号");
		codeEdit = (EditTextLayout) findViewById(R.id.editText_code);
		// The code field takes at most 6 characters, and submit rejects any other length, so a
		// code that is too short is caught only on submit.
		codeEdit.setMaxLength(6);
		codeEdit.setNumeric(2);
		codeEdit.setHint("请输入短信中的验证码");
		sendCodeText = (TextView) findViewById(R.id.send_code);
		resendLayout = (LinearLayout) findViewById(R.id.verify_send_again);
		resendLayout.setOnClickListener(this);
		findViewById(R.id.login_bn).setOnClickListener(this);
		findViewById(R.id.problem_txt).setOnClickListener(this);

		pwdEdit = (EditTextLayout) findViewById(R.id.editText_pwd);
		// The password starts masked, which matches passwordVisible being false.
		pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdEdit.setHint("6-20位，可包含英文数字");
		pwdEdit.enablePasswordMode();
		displayLayout = (RelativeLayout) findViewById(R.id.linear_display);
		displayLayout.setOnClickListener(this);
		displayImage = (ImageView) findViewById(R.id.display_img);
	}

	private void initTitle() {
		setTopTitle("忘记密码");
		registerSmsReceiver();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.verify_send_again:
			// The trimmed phone is stored in the field because requestVerifyCode builds its
			// request from the field, not from the view.
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(this, "请输入手机号码");
				return;
			}
			if (!VerificationUtil.isMobileNO(phone)) {
				ToastUtil.showMessage(this, "手机号码不正确");
				return;
			}
			requestVerifyCode();
			break;
		case R.id.problem_txt:
			Bundle bunfisrt = new Bundle();
			bunfisrt.putInt("type", 0);
			Intent nextFisrt = new Intent(ForgetPwdActivity.this, ProblemActivity.class);
			nextFisrt.putExtras(bunfisrt);
			// Request code 1 is shared: onActivityResult treats any result for code 1 that carries
			// data as success and closes this screen too.
			startActivityForResult(nextFisrt, 1);
			break;
		case R.id.linear_display:
			if (!passwordVisible) {
				displayImage.setBackgroundResource(R.drawable.display_pwd_s);
				// HideReturnsTransformationMethod shows the characters as typed, so the password
				// becomes readable.
				pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				displayImage.setBackgroundResource(R.drawable.display_pwd);
				pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			passwordVisible = !passwordVisible;
			pwdEdit.postInvalidate();
			break;
		case R.id.login_bn:
			// All three values are trimmed into fields before validation because resetPassword
			// reads the fields. The checks stop at the first failure, so an empty phone shows only
			// the phone toast.
			code = codeEdit.getText().toString().trim();
			password = pwdEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(this, "请输入手机号码");
				return;
			}
			if (!VerificationUtil.isMobileNO(phone)) {
				ToastUtil.showMessage(this, "手机号码不正确");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showMessage(this, "请输入验证码");
				return;
			}
			if (code.length() != 6) {
				ToastUtil.showMessage(this, "请输入正确的验证码");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showMessage(this, "新密码框不能为空");
				return;
			}
			// A 5-character password such as abc12 fails here, before the character-set check in
			// isPwd runs.
			if (password.length() < 6 || password.length() > 20) {
				ToastUtil.showMessage(this, "密码长度6-20个字符之间");
				return;
			}
			if (!VerificationUtil.isPwd(password)) {
				ToastUtil.showMessage(this, "密码由数字、英文字母或下划线组成");
				return;
			}
			resetPassword();
			break;
		}
	}

	private void resetPassword() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		params.put("password", password);
		params.put("mobilePhone", phone);
		// The reply is parsed as ForgetPasswordResponse, and onGsonRequestSuccess uses that type
		// to route the result.
		VolleyManager.getInstance(this).sendPostRequest("user/resetPassword?", ForgetPasswordResponse.class, params, false, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered, so a null receiver is
		// skipped.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		// Cancelling here keeps the countdown task from running after the activity is destroyed.
		stopCountdown();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for request code 1 that carries non-null data closes this screen; backing
		// out of the sub-screen without data leaves it open.
		if (data != null && requestCode == 1) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	/**
	 * Cancels the Timer and its task and nulls both, so a call with nothing running does nothing.
	 * startCountdown calls it first so that two timers never tick at once.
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

	private void requestVerifyCode() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phone);
		params.put("businessType", "2");
		params.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest("user/getVerifyCode?", VerifyCodeResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T t) {
		// Both requests share this callback, so the runtime type of the parsed response picks the
		// branch. A result code of 1 means success; any other code shows the server message.
		if (t instanceof VerifyCodeResponse) {
			VerifyCodeResponse verifyCodeResponse = (VerifyCodeResponse) t;
			if (verifyCodeResponse.getResultCode() == 1) {
				AppUtils.showKeyboardDelayed(this, codeEdit);
				countdown = 0;
				startCountdown();
			} else {
				ToastUtil.showMessage(this, verifyCodeResponse.getMessage());
			}
		} else if (t instanceof ForgetPasswordResponse) {
			ForgetPasswordResponse forgetPasswordResponse = (ForgetPasswordResponse) t;
			if (forgetPasswordResponse.getResultCode() == 1) {
				// The returned user record goes into mPreHelper, and the phone is also written to
				// noClearPreHelper as next_mobilePhone, which LoginActivity reads to prefill its
				// phone field.
				mPreHelper.put("login_userid", forgetPasswordResponse.user.id);
				mPreHelper.put("portrait_url", forgetPasswordResponse.user.url);
				mPreHelper.put("login_mobilePhone", phone);
				noClearPreHelper.put("next_mobilePhone", phone);
				mPreHelper.put("login_password", "password");
				mPreHelper.put("real_name", forgetPasswordResponse.user.realName);
				mPreHelper.put("recommend_code", forgetPasswordResponse.user.recommendCode);
				mPreHelper.put("is_trade_password", forgetPasswordResponse.user.isTradePassword);
				mPreHelper.put("is_identity_auth", forgetPasswordResponse.user.isIdentityAuth);
				mPreHelper.put("is_bank_saved", forgetPasswordResponse.user.isBankSaved);
				mPreHelper.put("is_new_user", forgetPasswordResponse.user.isNewUser);
				ToastUtil.showMessage(this, "密码修改成功");
				AppUtils.hideSoftKeyboard(this);
				// The empty Intent makes the result data non-null, which LoginActivity's
				// onActivityResult requires before it closes as well.
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showMessage(this, forgetPasswordResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object o) {

	}

	private void startCountdown() {
		// Resend is disabled before the timer starts, so no second code request can be sent while
		// the countdown runs.
		resendLayout.setEnabled(false);
		stopCountdown();
		countdownTimer = new Timer();
		countdownTask = new CountdownTask(this);
		// With a delay of 0 and a period of 1000 ms, the first tick runs at once and then one runs
		// per second on the Timer's own thread.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// For ordered broadcasts, the highest possible priority asks to receive incoming SMS
		// before receivers with lower priority.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsReceiver(this);
		registerReceiver(smsReceiver, smsFilter);
	}

}
