/*
 * Creates an account from a phone number, an SMS code, a password and an optional referral code.
 * The send-again row posts a code request and, on success, starts a timer task that repeats every
 * second. The confirm button checks every field and posts the registration together with a stored
 * credit score, an evaluation date and the manifest's channel value. Both replies reach
 * onGsonRequestSuccess, which picks a branch by response type; a successful registration saves the
 * user's id and phone, finishes with RESULT_OK and logs an analytics event. The web_flag extra
 * ties the screen to managerCommon's stack, which is popped on success and when the user backs
 * out.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.RegisterResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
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
	private EditTextLayout passwordInput;

	private RelativeLayout passwordDisplayLayout;
	private ImageView displayImage;

	private ImageView tjCheckImage;
	private RelativeLayout tjCodeLayout;
	private EditText tjCodeInput;

	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;

	private Timer timer;
	private TimerTask countdownTask;
	/**
	 * 0 while the referral box is unticked and 1 while it is ticked. It decides whether the
	 * referral code is read and whether its row is shown.
	 */
	private int tjChecked = 0;
	private boolean passwordVisible = false;
	int countdown = 0;
	private static final int COUNTDOWN_SECONDS = 61;// 计时秒数
	/**
	 * webFlag and status are read from the web_flag and status extras in initViews; status 1 makes
	 * the login button simply finish.
	 */
	private boolean webFlag = false;
	private int status = 0;
	Handler handler = new RegisterHandler(this);

	private String phone;
	private String code;
	private String password;
	private String referrer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_register);
		initViews();
		initTitle();
	}

	private void initViews() {
		webFlag = getIntent().getBooleanExtra("web_flag", false);
		status = getIntent().getIntExtra("status", 0);
		// The screen is pushed onto managerCommon's stack only when web_flag is set; a successful
		// registration pops it under the same condition.
		if (webFlag) {
			managerCommon.pushManageActivity(this);
		}
		phoneInput = (EditTextLayout) findViewById(R.id.editText_phone);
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
		findViewById(R.id.register_ok).setOnClickListener(this);
		findViewById(R.id.login_bn).setOnClickListener(this);
		findViewById(R.id.problem_txt).setOnClickListener(this);

		passwordInput = (EditTextLayout) findViewById(R.id.editText_pwd);
		// The password starts masked, and the linear_display row switches it.
		passwordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		passwordInput.setHint("6-20位，可包含英文数字");
		passwordInput.applyPasswordStyle();
		passwordDisplayLayout = (RelativeLayout) findViewById(R.id.linear_display);
		passwordDisplayLayout.setOnClickListener(this);

		displayImage = (ImageView) findViewById(R.id.display_img);
		tjCheckImage = (ImageView) findViewById(R.id.tj_check);
		tjChecked = 0;
		tjCodeLayout = (RelativeLayout) findViewById(R.id.tj_code_telative);
		tjCodeInput = (EditText) findViewById(R.id.editText_tj_code);
		findViewById(R.id.tj_check_linear).setOnClickListener(this);

		tipText = (TextView) findViewById(R.id.tip_txt);
		String tipString = "注册视为同意示例金融《服务协议》";
		SpannableString spannableString = new SpannableString(tipString);
		// The span covers the last six characters, 《服务协议》. LinkMovementMethod is what lets taps
		// reach it.
		spannableString.setSpan(new RegisterAgreementSpan(this), tipString
				.length() - 6, tipString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipText.setText(spannableString);
		tipText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initTitle() {
		setTopTitle("注册");
		registerSmsReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_send_again:
			phone = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(RegisterActivity.this, "请输入手机号码");
				return;
			}
			if (!VerificationUtil.isMobileNO(phone)) {
				ToastUtil.showMessage(RegisterActivity.this, "手机号码不正确");
				return;
			}
			requestVerifyCode();
			break;
		case R.id.linear_display:
			// Shows the password as plain text when it is masked, and masks it again when it is
			// shown, swapping the eye icon. postInvalidate redraws the field with the new
			// transformation.
			if (!passwordVisible) {
				displayImage.setBackgroundResource(R.drawable.display_pwd_s);
				passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				displayImage.setBackgroundResource(R.drawable.display_pwd);
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			passwordVisible = !passwordVisible;
			passwordInput.postInvalidate();

			break;
		case R.id.register_ok:
			code = codeInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// The referral text is read only while its layout is shown.
			referrer = tjChecked == 1 ? tjCodeInput.getText().toString().trim() : "";
			phone = phoneInput.getText().toString().trim();
			// Checks stop at the first failure: phone empty or invalid, code empty or not six
			// characters, password empty, outside 6 to 20 characters, or failing isPwd. For
			// example, "abc12" is stopped by the length check before isPwd runs.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(RegisterActivity.this, "请输入手机号码");
				return;
			}
			if (!VerificationUtil.isMobileNO(phone)) {
				ToastUtil.showMessage(RegisterActivity.this, "手机号码不正确");
				return;
			}

			if (TextUtils.isEmpty(code)) {
				ToastUtil.showMessage(RegisterActivity.this, "请输入验证码");
				return;
			}
			if (code.length() != 6) {
				ToastUtil.showMessage(RegisterActivity.this, "请输入正确的验证码");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showMessage(RegisterActivity.this, "新密码框不能为空");
				return;
			}
			if (password.length() < 6 || password.length() > 20) {
				ToastUtil.showMessage(RegisterActivity.this, "密码长度6-20个字符之间");
				return;
			}
			if (!VerificationUtil.isPwd(password)) {
				ToastUtil.showMessage(RegisterActivity.this,
						"密码由数字、英文字母或下划线组成");
				return;
			}
			register();
			break;
		case R.id.login_bn:
			// status 1 just finishes and returns to the screen that opened this one. Otherwise
			// LoginActivity opens under request code 1 and gets web_flag only when it is true.
			if (status == 1) {
				finish();
			} else {
				Intent intent = new Intent(RegisterActivity.this,
						LoginActivity.class);
				if (webFlag) {
					intent.putExtra("web_flag", webFlag);
				}
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.problem_txt:
			// ProblemActivity also uses request code 1, so its result goes through the same case
			// in onActivityResult.
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			Intent intent = new Intent(RegisterActivity.this, ProblemActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		case R.id.tj_check_linear:
			// Flips the referral state and shows or hides the code row; while the box is unticked,
			// an empty referrer is sent.
			if (tjChecked == 0) {
				tjChecked = 1;
				tjCheckImage.setBackgroundResource(R.drawable.yixuanzhi);
				tjCodeLayout.setVisibility(View.VISIBLE);
			} else {
				tjChecked = 0;
				tjCheckImage.setBackgroundResource(R.drawable.kexuanzhi);
				tjCodeLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes registerSmsReceiver and stops the countdown task so it does not outlive the
		// screen.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		cancelTimers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from LoginActivity and ProblemActivity share request code 1; any non-null data
		// finishes registration with RESULT_OK.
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
		// Cancels and clears both references, so a second call does nothing and startCountdown
		// must build a new Timer.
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
		// Same endpoint as the phone login screen, but with businessType 1.
		request.put("businessType", "1");
		request.put("userId", getLoginUserId());

		VolleyManager.getInstance(this).sendPostRequest(
				"user/getVerifyCode?", VerifyCodeResponse.class,
				request, false, this);
	}

	private void register() {
		Map<String, String> request = new HashMap<String, String>();
		request.put("code", code);
		request.put("password", password);
		request.put("mobilePhone", phone);
		request.put("referrer", referrer);

		// The credit score is sent as a decimal string, and channelType is read from the
		// UMENG_CHANNEL meta-data in the manifest.
		request.put("creditScore", Integer.toString(mPreHelper.getCreditScore()));
		request.put("evaluateDate", mPreHelper.getEvaluateDate());
		request.put("channelType", AppUtils.getMetaDataString(this, "UMENG_CHANNEL"));

		VolleyManager.getInstance(this).sendPostRequest(
				"user/register?", RegisterResponse.class, request,
				false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		// Both requests share this callback, so the class of the reply picks the branch.
		if (result instanceof VerifyCodeResponse) {
			VerifyCodeResponse response = (VerifyCodeResponse) result;
			if (response.getResultCode() == 1) {
				AppUtils.showKeyboardDelayed(RegisterActivity.this, codeInput);
				// countdown goes back to 0 before a new timer starts, so each successful request
				// counts from the start.
				countdown = 0;
				startCountdown();
			} else {
				ToastUtil.showMessage(this, response.getMessage());
			}
		} else if (result instanceof RegisterResponse) {
			RegisterResponse response = (RegisterResponse) result;
			if (response.getResultCode() == 1) {
				// On resultCode 1, the new account's id, phone and recommend code are saved, and
				// the phone also goes into noClearPreHelper.
				mPreHelper.put("login_userid", response.user.id);
				mPreHelper.put("login_mobilePhone", phone);
				noClearPreHelper.put("next_mobilePhone", phone);
				mPreHelper.put("login_password", "password");
				mPreHelper.put("recommend_code", response.user.recommendCode);
				AppUtils.hideSoftKeyboard(RegisterActivity.this);

				ToastUtil.showMessage(RegisterActivity.this, "注册成功");
				setResult(RESULT_OK, new Intent());
				// Pops the stack entry pushed in initViews, only when web_flag was set.
				if (webFlag) {
					managerCommon.outManageStack();
				}
				// finish only schedules the close, so the analytics event below is still built and
				// sent after the values above are stored.
				finish();

				// 事件监测&统计
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("用户名", getLoginMobilePhone());
				map.put("用户ID", getLoginUserId());
				map.put("手机号码", getLoginMobilePhone());
				map.put("事件名称", "注册成功");
				map.put("发生时间", DateUtil.getCurrentDate());
				MobclickAgent.onEvent(RegisterActivity.this, "event_register_success", map);
			} else {
				ToastUtil.showMessage(RegisterActivity.this,
						response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object requestTag) {
	}

	private void startCountdown() {
		// Turns off resending and clears any earlier timer so one task runs at a time. The task
		// then runs at once and every 1000 ms after that.
		sendAgainLayout.setEnabled(false);
		cancelTimers();
		timer = new Timer();
		countdownTask = new RegisterCountdownTask(this);
		timer.schedule(countdownTask, 0, 1000);
	}

	private void registerSmsReceiver() {
		// Registered from initTitle at the highest priority for SMS broadcasts, and unregistered
		// in onDestroy.
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new RegisterSmsReceiver(this);
		registerReceiver(smsReceiver, smsFilter);
	}

	@Override
	protected void onLeftIconButtonClick(Button btn) {
		exitRegister();
	}

	@Override
	public void onBackPressed() {
		exitRegister();
	}

	private void exitRegister() {
		managerCommon.outManageStack();
		AppUtils.hideSoftKeyboard(this);
		finish();
	}
}
