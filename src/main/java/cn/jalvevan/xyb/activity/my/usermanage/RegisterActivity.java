/*
 * Drives the sign-up screen: the user enters a phone number, asks for an SMS code, then submits
 * the code, a password and an optional referrer. onClick validates the input and calls
 * requestVerifyCode or requestRegister. Both post through volleyManager with this activity as the
 * callback, so every reply lands in onGsonRequestSuccess, which tells the replies apart by their
 * response class. A successful code request starts a one-second Timer running
 * RegisterCountdownTask, and a successful registration writes the login data to preferences and
 * finishes with RESULT_OK. The SMS receiver registered at creation and the timer are both released
 * in onDestroy.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.RegisterResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, EditTextLayout.TextChangeListener, IRequestResultCallback {

	private EditTextLayout phoneEdit;
	EditTextLayout codeEdit;
	private TextView tipText;
	TextView sendCodeText;
	LinearLayout sendAgainLayout;
	private EditTextLayout pwdEdit;
	private RelativeLayout displayLayout;
	private ImageView displayImg;
	private ImageView tjCheckImg;
	private RelativeLayout tjCodeLayout;
	private EditTextLayout tjCodeEdit;
	/**
	 * 监听短信
	 */
	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;
	private Button registerButton;

	/**
	 * 推荐检测状态
	 */
	private int tjCheckState = 0;

	/**
	 * 密码显示开关
	 */
	private boolean pwdVisible = false;
	private String mobilePhone;
	private String verifyCode;
	private String password;
	private String referrer;
	/**
	 * Reset to 0 each time a code request succeeds, just before the countdown timer is started.
	 */
	int countdown = 0;
	private boolean fromWeb = false;
	/**
	 * status == 1 时点击登录直接关闭当前页，不再跳到登录
	 */
	private int status = 0;
	private static final int COUNTDOWN_SECONDS = 61;

	/**
	 * Both are null when no countdown runs; cancelTimers cancels and clears them, and
	 * startCountdown replaces them with fresh instances.
	 */
	private Timer countdownTimer;
	private TimerTask countdownTask;

	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_register);

		initViews();
		initData();
	}

	private void initViews() {
		this.fromWeb = getIntent().getBooleanExtra("web_flag", false);
		this.status = getIntent().getIntExtra("status", 0);
		// With web_flag set, the activity is pushed onto managerCommon a second time, on top of
		// the push in onCreate; a successful registration then calls outManageStack.
		if(fromWeb){
			managerCommon.pushManageActivity(this);
		}

		phoneEdit = (EditTextLayout) findViewById(R.id.editText_phone);
		// Phone input is limited to 11 characters; the real format check is
		// VerificationUtil.isMobileNO in onClick.
		phoneEdit.setMaxLength(11);
		phoneEdit.setNumeric(2);
		phoneEdit.setHint("请输入手机号");
		phoneEdit.setTextChangeListener(this);

		codeEdit = (EditTextLayout) findViewById(R.id.editText_code);
		// The code field also accepts 11 characters, so the exact length of 6 is enforced only
		// when the register button is clicked.
		codeEdit.setMaxLength(11);
		codeEdit.setNumeric(2);
		codeEdit.setHint("请输入短信验证码");
		codeEdit.setTextChangeListener(this);

		sendCodeText = (TextView) findViewById(R.id.send_code);
		sendAgainLayout = (LinearLayout) findViewById(R.id.verify_send_again);
		sendAgainLayout.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.register_ok);
		registerButton.setOnClickListener(this);
		// The button starts unclickable; afterTextChanged turns it on once phone, code and
		// password are all non-empty.
		registerButton.setClickable(false);

		findViewById(R.id.login_bn).setOnClickListener(this);
		findViewById(R.id.problem_txt).setOnClickListener(this);

		pwdEdit = (EditTextLayout) findViewById(R.id.editText_pwd);
		pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdEdit.setHint("6-20位字符，可包含英文数字下划线");
		pwdEdit.setPasswordMode();
		pwdEdit.setTextChangeListener(this);

		displayLayout = (RelativeLayout) findViewById(R.id.linear_display);
		displayLayout.setOnClickListener(this);
		displayImg = (ImageView) findViewById(R.id.display_img);

		tjCheckImg = (ImageView) findViewById(R.id.tj_check);
		tjCheckState = 0;
		tjCodeLayout = (RelativeLayout) findViewById(R.id.tj_code_telative);

		tjCodeEdit = (EditTextLayout) findViewById(R.id.editText_tj_code);
		tjCodeEdit.setMaxLength(11);
		tjCodeEdit.setNumeric(2);
		tjCodeEdit.setHint("推荐码/推荐人手机号码");
		// Changes here also re-run the button check in afterTextChanged, but the referrer text
		// itself never decides the button state.
		tjCodeEdit.setTextChangeListener(this);
		findViewById(R.id.tj_check_linear).setOnClickListener(this);

		tipText = (TextView) findViewById(R.id.tip_txt);
		String str = this.getString(R.string.register_desc_01);
		SpannableString sp = new SpannableString(str);
		RegisterAgreementSpan rs = new RegisterAgreementSpan(this);
		// The span covers the last 9 characters of register_desc_01, e.g. indexes 21 to 30 for a
		// 30-character string; the string must be at least 9 characters long or setSpan throws.
		sp.setSpan(rs, str.length() - 9, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tipText.setText(sp);
		// Without LinkMovementMethod, a TextView does not pass taps on to clickable spans in its
		// text.
		tipText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initData() {

		setTopTitle("注册");

		// The SMS receiver stays registered from here until onDestroy unregisters it.
		registerSmsReceiver();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.verify_send_again:/**发送验证码动作*/
				// The number is trimmed before validation, so surrounding spaces never reach
				// isMobileNO or the request.
				mobilePhone = phoneEdit.getText().toString().trim();
				if (TextUtils.isEmpty(mobilePhone)) {
					ToastUtil.showMessage(this, getString(R.string.input_phone_number));
					break;
				}

				// 校验手机号码格式是否正确
				if (!VerificationUtil.isMobileNO(mobilePhone)) {
					ToastUtil.showMessage(this, getString(R.string.phone_numbe_is_error));
					break;
				}
				// Re-sending is not disabled here; the countdown and the disabling start only
				// after the server returns resultCode 1 in onGsonRequestSuccess.
				requestVerifyCode();
				break;
			case R.id.register_ok:/**注册按钮动作*/
				// The referrer is read only while its row is shown, so hidden text is not sent. It
				// is optional and never validated.
				verifyCode = codeEdit.getText().toString().trim();
				password = pwdEdit.getText().toString().trim();
				referrer = tjCheckState == 1 ? tjCodeEdit.getText().toString().trim() : "";

				// Checks run in a fixed order, and the first failure shows one toast and stops:
				// phone empty, phone format, code empty, code length, password empty, password
				// length, password pattern. For example, the code "12345" stops at the length
				// check and nothing is sent.
				mobilePhone = phoneEdit.getText().toString().trim();
				if (TextUtils.isEmpty(mobilePhone)) {
					ToastUtil.showMessage(this, getString(R.string.input_phone_number));
					break;
				}

				// 校验手机号码格式是否正确
				if (!VerificationUtil.isMobileNO(mobilePhone)) {
					ToastUtil.showMessage(this, getString(R.string.phone_numbe_is_error));
					break;
				}
				if (TextUtils.isEmpty(verifyCode)) {
					ToastUtil.showMessage(this, getString(R.string.input_code));
					break;
				}

				if (verifyCode.length() != 6) {
					ToastUtil.showMessage(this, getString(R.string.input_sure_verifica_code));
					break;
				}

				if (TextUtils.isEmpty(password)) {
					ToastUtil.showMessage(this, getString(R.string.new_pwd_not_null));
					break;
				}
				// Length is counted after trimming, so " abc12 " counts as 5 characters and is
				// rejected before isPwd runs.
				if (password.length() < 6 || password.length() > 20) {
					ToastUtil.showMessage(this, getString(R.string.pwd_desc_01));
					break;
				}
				if (!VerificationUtil.isPwd(password)) {
					ToastUtil.showMessage(this, getString(R.string.pwd_desc_02));
					break;
				}
				requestRegister();
				break;
			case R.id.linear_display:
				// HideReturnsTransformationMethod shows the plain text and
				// PasswordTransformationMethod masks it; pwdVisible records which one is active,
				// so each tap flips both the icon and the masking.
				if (!pwdVisible) {
					displayImg.setBackgroundResource(R.drawable.display_pwd_s);
					pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					displayImg.setBackgroundResource(R.drawable.display_pwd);
					pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				pwdVisible = !pwdVisible;
				pwdEdit.postInvalidate();

				break;
			case R.id.tj_check_linear:
				// State 1 shows the referrer row and makes the register click read it; state 0
				// hides the row, and the referrer is then sent as an empty string.
				if (tjCheckState == 0) {
					tjCheckState = 1;
					tjCheckImg.setBackgroundResource(R.drawable.yixuanzhi);
					tjCodeLayout.setVisibility(View.VISIBLE);
				} else {
					tjCheckState = 0;
					tjCheckImg.setBackgroundResource(R.drawable.kexuanzhi);
					tjCodeLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.login_bn:
				// With status 1 the screen just closes and no login page is started.
				if(this.status ==1){
					this.finish();
					return;
				}
				Intent intent01 = new Intent(RegisterActivity.this, LoginActivity.class);
				if (fromWeb) {
					intent01.putExtra("web_flag", fromWeb);
				}
				// Request code 1 is shared with the problem page, so onActivityResult closes this
				// screen when either of them returns with data.
				this.startActivityForResult(intent01, 1);
				break;
			case R.id.problem_txt:
				Bundle param = new Bundle();
				param.putInt("type", 0);
				Intent problemIntent = new Intent(RegisterActivity.this, ProblemActivity.class);
				problemIntent.putExtras(param);
				startActivityForResult(problemIntent, 1);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		// Cancelling here stops the countdown task from ticking after the screen is gone.
		cancelTimers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that finishes without data leaves this screen open; any non-null data with
		// request code 1 closes it with RESULT_OK, whatever resultCode the child set.
		if (data != null) {
			switch (requestCode) {
				case 1:
					Intent intent01 = new Intent();
					setResult(RESULT_OK, intent01);
					finish();
					break;
			}
		}
	}

	/**
	 * cancelTimers:取消倒计时
	 */
	final void cancelTimers() {
		// Each reference is cleared after it is cancelled, so a second call does nothing.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	/**
	 * 发送获取验证码的请求
	 */
	private void requestVerifyCode() {
		// Sends the trimmed number already checked in onClick; the reply arrives in
		// onGsonRequestSuccess as a VerifyCodeResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", mobilePhone);
		params.put("businessType", "1");
		params.put("userId", this.getLoginUserId());

		volleyManager.sendPostRequest("user/getVerifyCode?", VerifyCodeResponse.class, params, false, this);
	}

	/**
	 * 用户注册请求
	 */
	private void requestRegister() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", verifyCode);
		params.put("password", password);
		params.put("mobilePhone", mobilePhone);
		// An empty string when the referrer row was hidden at click time.
		params.put("referrer", referrer);
		// creditScore and evaluateDate come from stored preferences, and channelType comes from
		// the UMENG_CHANNEL manifest meta-data.
		params.put("creditScore", Integer.toString(mPreHelper.getCreditScore()));
		params.put("evaluateDate", mPreHelper.getEvaluateDate());
		params.put("channelType", AppUtils.getMetaDataString(this, "UMENG_CHANNEL"));
		String deviceId = XybApplication.getIMEI();
		params.put("deviceId", deviceId);

		volleyManager.sendPostRequest("user/register?", RegisterResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T t) {
		// Replies are dispatched on their runtime class, and resultCode 1 is the only value
		// treated as success; any other code shows the server's message.
		if (t instanceof VerifyCodeResponse) {
			VerifyCodeResponse verifyCodeResponse = (VerifyCodeResponse) t;
			if (verifyCodeResponse.getResultCode() == 1) {
				// The keyboard is raised on the code field, and countdown is reset to 0 before
				// startCountdown, so each new code begins a full countdown.
				AppUtils.showKeyboardDelayed(this, codeEdit);
				countdown = 0;
				startCountdown();
			} else {
				ToastUtil.showMessage(this, verifyCodeResponse.getMessage());
			}

		} else if (t instanceof RegisterResponse) {// 用户注册响应
			RegisterResponse registerResponse = (RegisterResponse) t;

			if (registerResponse.getResultCode() == 1) {
				// 登录手机号码及userid存入本地
				mPreHelper.put("login_userid", registerResponse.user.id );
				mPreHelper.put("login_mobilePhone", mobilePhone);
				noClearPreHelper.put("next_mobilePhone", mobilePhone);
				mPreHelper.put("user_login", true);
				mPreHelper.put("recommend_code", registerResponse.user.recommendCode);
				mPreHelper.put("login_token", registerResponse.getLoginToken());
				noClearPreHelper.put("is_only_login_flag", false);
				mPreHelper.put("is_show_evalcute", registerResponse.isForceEvaluation());
				mPreHelper.put("is_new_user", registerResponse.user.isNewUser());

				AppUtils.hideSoftKeyboard(this);
				ToastUtil.showMessage(this, getString(R.string.register_success));

				setResult(RESULT_OK, new Intent());
				// outManageStack is called only for web launches, the case in which this activity
				// was pushed twice.
				if (fromWeb) {
					managerCommon.outManageStack();
				}
				finish();

				// finish() only schedules the close, so the analytics event below still runs; its
				// user fields are read back through getLoginMobilePhone and getLoginUserId after
				// the values above were stored.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(getString(R.string.username), this.getLoginMobilePhone());
				map.put(getString(R.string.user_id), this.getLoginUserId());
				map.put(getString(R.string.phone_number), this.getLoginMobilePhone());
				map.put(getString(R.string.event_time), getString(R.string.register_success));
				map.put(getString(R.string.occurrence_time), DateUtil.getCurrentDate());
				MobclickAgent.onEvent(this, "event_register_success", map);
			} else {
				ToastUtil.showMessage(this, registerResponse.getMessage());
			}

		}
	}

	@Override
	public void onGsonRequestError(Object t) {

	}

	/**
	 * 开始验证码倒计时
	 */
	private void startCountdown() {
		// Re-sending is disabled for the countdown, and any earlier timer is cancelled first so
		// that only one task ticks at a time.
		sendAgainLayout.setEnabled(false);
		cancelTimers();

		// 启动倒计时定时器，每秒执行一次
		countdownTimer = new Timer();
		countdownTask = new RegisterCountdownTask(this);
		// A delay of 0 and a period of 1000 ms mean the first tick runs at once, then once a
		// second on the Timer's background thread.
		countdownTimer.schedule(RegisterActivity.this.countdownTask, 0, 1000);
	}

	// 监听短信
	private void registerSmsReceiver() {

		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE gives this filter the highest priority among receivers of the
		// SMS_RECEIVED broadcast.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new RegisterSmsReceiver(this);
		this.registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * 实现类描述：点击返回按钮时动作
	 * 
	 * @see BaseActivity#onLeftIconButtonClick(Button)
	 */
	@Override
	protected void onLeftIconButtonClick(Button v) {
		goBack();
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * 返回
	 */
	private void goBack() {
		// setResult is not called here, so the caller receives RESULT_CANCELED.
		this.finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after any of the four watched fields changes and re-checks three of them on
		// untrimmed text, so a field holding only spaces enables the button; the click handler
		// trims such a value and rejects it.
		if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(codeEdit.getText().toString())
				&& !TextUtils.isEmpty(pwdEdit.getText().toString())) {
			registerButton.setBackgroundResource(R.drawable.blue_btn_selector);
			registerButton.setClickable(true);
		} else {
			registerButton.setBackgroundResource(R.drawable.btn_hui_selector);
			registerButton.setClickable(false);
		}
	}

}
