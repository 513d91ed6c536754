/*
 * Screen for changing the bound email, which needs a code sent by SMS to the logged-in phone.
 * initData registers the SMS receiver, shows the stored address and the login phone, and fills the
 * domain map. Tapping resend requests a code; on success a one-second Timer drives the countdown
 * through CountDownHandler, which also fills in codes found by SmsCodeReceiver. Next checks the
 * code and address, then posts them with the phone and user id to user/bindEmail; success saves
 * the address and shows EmailNoticeDialog. onDestroy unregisters the receiver and stops the timer.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.usermanage.ProblemActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.BindEmailResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改邮箱界面
 */
public class UpdateEmailActivity extends BaseActivity implements View.OnClickListener, EditTextLayout.TextChangeListener,
		IRequestResultCallback
{
	
	private static final int CODE_WAIT_SECONDS = 61;
	private Button nextButton;
	private EditTextLayout emailLayout;
	private String mobilePhone;
	private BroadcastReceiver smsReceiver;
	/**
	 * Package-visible for OpenMailWebsiteUpdateListener; assigned from the input on every click of
	 * next, before validation.
	 */
	String email;
	private String code;
	private IntentFilter smsFilter;
	private TextView emailText;
	private TextView phoneText;
	HashMap<String, String> mailDomains = new HashMap<String, String>();
	TextView sendCodeText;	//重发验证码
	/**
	 * Disabled while a countdown runs; CountDownHandler re-enables it at 61.
	 */
	LinearLayout resendLayout; 
	/**
	 * Package-visible so CountDownHandler can fill in a code read from SMS.
	 */
	EditTextLayout codeLayout;
	
	private Timer countDownTimer;
	private TimerTask countDownTask;
	/**
	 * Seconds since the last successful code request. It is written on the Timer thread, read by
	 * CountDownHandler on the main thread, and reset to 0 before each countdown.
	 */
	int elapsedSeconds = 0;
	/**
	 * Created with the activity on the main thread, so its messages are handled there and may
	 * update views.
	 */
	Handler handler = new CountDownHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_update_email);
		
		initViews();
		initData();
	}

	private void initViews() {
		emailText = (TextView) findViewById(R.id.email_txt);
		phoneText = (TextView) findViewById(R.id.phone_txt);
		sendCodeText = (TextView) findViewById(R.id.send_code);
		resendLayout = (LinearLayout) findViewById(R.id.verify_send_again);
		resendLayout.setOnClickListener(this);
		emailLayout= (EditTextLayout) findViewById(R.id.editText_email);
		emailLayout.setHint(getString(R.string.input_email));
		nextButton = (Button) findViewById(R.id.next_ok);
		nextButton.setOnClickListener(this);
		codeLayout = (EditTextLayout) findViewById(R.id.editText_code);
		// At most six characters, matching the length check in onClick.
		codeLayout.setMaxLength(6);
		codeLayout.setNumeric(2);
		codeLayout.setHint(getString(R.string.input_ems_code));
		findViewById(R.id.wt_txt).setOnClickListener(this);
		codeLayout.setTextChangeListener(this);
		emailLayout.setTextChangeListener(this);
	}

	private void initData() {
		setTopTitle("修改邮箱");
		registerSmsReceiver();
		// Shows the address saved under user_email, or empty text if none was saved.
		emailText.setText(mPreHelper.get("user_email",""));
		mobilePhone = getLoginMobilePhone();
		HelpUtil.SetTextPhone(phoneText, mobilePhone);
		mailDomains.put("qq.com", "http://mail.qq.com");
		mailDomains.put("gmail.com", "http://mail.google.com");
		mailDomains.put("sina.com", "http://mail.sina.com.cn");
		mailDomains.put("163.com", "http://mail.163.com");
		mailDomains.put("126.com", "http://mail.126.com");
		mailDomains.put("yeah.net", "http://www.yeah.net");
		mailDomains.put("sohu.com", "http://mail.sohu.com");
		mailDomains.put("tom.com", "http://mail.tom.com");
		mailDomains.put("sogou.com", "http://mail.sogou.com");
		mailDomains.put("139.com", "http://mail.10086.cn");
		mailDomains.put("hotmail.com", "http://www.hotmail.com");
		mailDomains.put("live.com", "http://login.live.com");
		mailDomains.put("live.cn", "http://login.live.cn");
		mailDomains.put("live.com.cn", "http://login.live.com.cn");
		mailDomains.put("189.com", "http://webmail16.189.cn/webmail");
		mailDomains.put("yahoo.com.cn", "http://mail.cn.yahoo.com");
		mailDomains.put("yahoo.cn", "http://mail.cn.yahoo.com");
		mailDomains.put("eyou.com", "http://www.eyou.com");
		mailDomains.put("21cn.com", "http://www.188.com");
		mailDomains.put("188.com", "http://www.188.com");
		mailDomains.put("foxmail.com", "http://www.foxmail.com");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_ok:
			code = codeLayout.getText().toString().trim();
			email = emailLayout.getText().toString().trim();
			// Checks run in order (code empty, code length 6, email empty, email format), and the
			// first failure toasts and stops.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showMessage(this, getString(R.string.input_code));
			} else if (code.length() != 6) {
				ToastUtil.showMessage(this,
						getString(R.string.input_sure_verifica_code));
			} else if (TextUtils.isEmpty(email)) {
				ToastUtil.showMessage(this, "请输入邮箱地址");
			} else if (!VerificationUtil.isEmail(email)) {
				ToastUtil.showMessage(this, "请输入正确的邮箱");
			} else {
				sendBindRequest();
			}
			break;
		case R.id.verify_send_again:
			// Sends a code request; the countdown and the resend lock only start once the server
			// answers with result code 1.
			sendVerifyCode();
			break;
		case R.id.wt_txt:
			ActivityTools.skipActivity(UpdateEmailActivity.this,
					ProblemActivity.class);
		    break;
		default:
			break;
		}
	}
	// 验证码绑定邮箱网络请求
			private void sendBindRequest() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobilePhone", mobilePhone);
				params.put("userId", getLoginUserId());
				params.put("email", email);
				params.put("code", code);
				String url = "user/bindEmail?";
				volleyManager.sendPostRequest(url,
						BindEmailResponse.class, params, false, this);
			}
	// 验证码请求
	private void sendVerifyCode() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", mobilePhone);
		params.put("businessType", "8");
		params.put("userId", getLoginUserId());
		String url = "user/getVerifyCode?";
		volleyManager.sendPostRequest(url, VerifyCodeResponse.class, params,
				false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof VerifyCodeResponse) {
			VerifyCodeResponse verifyCodeResponse = (VerifyCodeResponse) response;
			if (verifyCodeResponse.getResultCode() == 1) {
				// Result code 1 means the code was sent: focus the code input, restart the count
				// from 0 and begin the countdown.
				AppUtils.showKeyboardDelayed(UpdateEmailActivity.this, codeLayout);
				elapsedSeconds = 0;
	        	startCountDown();
			} else {
				ToastUtil.showMessage(this, verifyCodeResponse.getMessage());
			}
		} else if (response instanceof BindEmailResponse) {
			BindEmailResponse bindEmailResponse = (BindEmailResponse) response;
			if (bindEmailResponse.getResultCode() == 1) {
				// 绑定成功后保存邮箱，并弹出绑定成功的提示
				mPreHelper.put("user_email", bindEmailResponse.getEmail());
				showBindSuccessDialog();
			} else {
				ToastUtil.showMessage(this, bindEmailResponse.getMessage());
			}
		}
	}

	/**
	 * A failure of either request shows nothing here, and no countdown starts.
	 */
	@Override
	public void onGsonRequestError(Object error) {
		
	}
 
	// 绑定成功弹出的通知窗口，点击“确定”按钮后，跳转到邮箱登录界面
	private void showBindSuccessDialog() {
		EmailNoticeDialog customDialog = new EmailNoticeDialog(
				UpdateEmailActivity.this);
		// show() must run before setEmailText and the listener setters, since the dialog finds its
		// views in its onCreate.
		customDialog.show();
		customDialog.setEmailText(email);
		customDialog.setConfirmListener(new OpenMailWebsiteUpdateListener(this))
					.setCancelListener(new FinishUpdateEmailListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked because smsReceiver is only assigned in registerSmsReceiver.
		if (smsReceiver != null)
			unregisterReceiver(smsReceiver);
		// Cancels the Timer so its thread stops posting to this activity's handler after
		// destruction.
		stopCountDown();
	}

	/**
	 * Repeat calls are harmless because of the null checks and the cleared fields;
	 * CountDownHandler calls it at 61 and onDestroy calls it again.
	 */
	final void stopCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (countDownTask != null) {
			countDownTask.cancel();
			countDownTask = null;
		}
	}
	
	private void startCountDown() {
		// Resend is disabled first, then any running timer is cancelled, so two timers never tick
		// together and double the count speed.
		resendLayout.setEnabled(false);
		stopCountDown();
		countDownTimer = new Timer();
		countDownTask = new RefreshCodeTask(this);
    	// The first run has no delay, so elapsedSeconds becomes 1 and 60 shows at once; the 61st
    	// run, about 60 seconds later, ends the countdown.
    	countDownTimer.schedule(countDownTask, 0, 1000);
	}
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Gives this receiver the highest priority value for SMS_RECEIVED broadcasts.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsCodeReceiver(this);
		registerReceiver(smsReceiver, smsFilter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields share this watcher; next is clickable only while both the code and the email
		// are non-empty.
		if (!TextUtils.isEmpty(codeLayout.getText().toString())&&!TextUtils.isEmpty(emailLayout.getText().toString())) {
			nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
			nextButton.setClickable(true);
		} else {
			nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
			nextButton.setClickable(false);
		}
	}
}
