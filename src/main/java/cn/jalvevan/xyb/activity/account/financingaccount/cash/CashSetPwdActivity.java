/*
 * Collects a six-character SMS verification code and a trade password to confirm a cash
 * withdrawal. On start it reads the phone number and amount from the launching intent, registers
 * an SMS broadcast receiver and asks the server to send a code at once. Each successful code reply
 * resets the countdown field and restarts a one-second timer. Tapping confirm checks the inputs
 * and posts a withdrawal request. Both server replies arrive in onGsonRequestSuccess and are told
 * apart by response type, and a successful withdrawal opens the success screen under request code
 * 100.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.DrawMoneyResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 取现密码页面
 *
 */
public class CashSetPwdActivity extends BaseActivity implements
		View.OnClickListener, IRequestResultCallback {
	LinearLayout sendAgainLayout;
	EditText codeEdit;
	private EditText passwordEdit;
	private boolean passwordVisible = false;
	private ImageView displayImage;
	/**
	 * phone comes from the intent, while password and code are read from the input fields at
	 * confirm time; all three are read again when the request maps are built.
	 */
	private String phone, password, code;
	/**
	 * Withdrawal amount from the setMoney extra, or 0 when that extra is absent.
	 */
	private Double money;
	private TextView phoneText;
	TextView sendCodeText;

	// --------- 验证码读取 begin --------------
	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;
	/**
	 * The timer and its task are created together by startCountdown and cleared together by
	 * stopCountdown, so at most one countdown runs at a time.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Reset to 0 just before each restart of the countdown.
	 */
	int countdown = 0;
	Handler handler = new CashHandler(this);
	// --------- 验证码读取 end --------------

	private static final int REQUEST_CODE = 0x0003d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_cash_setpwd);
		// Views must be bound before initData runs, because initData writes the masked phone into
		// phoneText and sends the first code request.
		bindViews();
		initData();
	}

	private void bindViews() {
		displayImage = (ImageView) findViewById(R.id.display_img);
		phoneText = (TextView) findViewById(R.id.phone_txt);
		sendCodeText = (TextView) findViewById(R.id.send_code);
		codeEdit = (EditText) findViewById(R.id.editText_code);
		passwordEdit = (EditText) findViewById(R.id.editText_password);

		sendAgainLayout = (LinearLayout) findViewById(R.id.verify_send_again);
		sendAgainLayout.setOnClickListener(this);

		findViewById(R.id.linear_display).setOnClickListener(this);
		findViewById(R.id.next_ok).setOnClickListener(this);
	}

	private void initData() {
		setTopTitle("取现");
		phone = getIntent().getStringExtra("phone");
		money = getIntent().getDoubleExtra("setMoney", 0);
		HelpUtil.SetTextPhone(phoneText, phone);

		registerSmsReceiver();

		// The first code goes out without a tap; phone is read above first because the request map
		// includes it.
		requestVerifyCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_ok:
			// 开通取现
			code = codeEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showMessage(this, "请输入验证码");
			} else if (code.length() != 6) {
				ToastUtil.showMessage(this, "请输入正确的验证码");
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.showMessage(this, "请输入交易密码");
			} else if ((password.length() >= 6 && password.length() <= 20)) {
				requestDrawMoney();//交易密码长度6-20
			} else {
				ToastUtil.showMessage(this, "密码长度6-20个字符之间");
			}
			break;
		case R.id.verify_send_again:
			requestVerifyCode();
			break;
		case R.id.linear_display:
			// 是否显示密码
			if(!passwordVisible){
				displayImage.setBackgroundResource(R.drawable.display_pwd_s);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				displayImage.setBackgroundResource(R.drawable.display_pwd);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			passwordVisible = !passwordVisible;
			passwordEdit.postInvalidate();
			break;
		default:
			break;
		}
	}

	/**
	 * 提现
	 */
	private void requestDrawMoney(){
		Map<String, String>map= new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("tradePassword",password);
		// Concatenating a Double gives its decimal form, so an amount of 100 is sent as "100.0".
		map.put("amount", money+"");
		map.put("mobilePhone", phone);
		map.put("code", code);
		VolleyManager.getInstance(this).sendPostRequest("account/drawMoney?",
                DrawMoneyResponse.class, map, false, this);
	}

	/**
	 * 请求服务器发送验证码
	 */
	private void requestVerifyCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobilePhone", phone);
		map.put("businessType", "3");
		map.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest("user/getVerifyCode?",
                VerifyCodeResponse.class, map, false, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the success screen opened in onGsonRequestSuccess; any non-null result
		// data closes this screen and passes RESULT_OK to its caller, and the result code itself
		// is not checked.
		if(data != null && requestCode == 100) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	}
	
	/**
	 * 开始计时
	 */
	private void startCountdown() {
		sendAgainLayout.setEnabled(false);

		// Cancelling first keeps repeated code requests from leaving an older timer running beside
		// the new one.
		stopCountdown();
		timer = new Timer();
		timerTask = new CountdownTask(this);

		// The first run is immediate and later runs come every 1000 ms, on the Timer's own
		// background thread rather than the UI thread.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 注册短信监听器
	 */
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority places this receiver first among ordered SMS broadcast receivers.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsReceiver(this);
		registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * 停止计时
	 */
	final void stopCountdown() {
		// The null checks let this run when no countdown has started; both startCountdown and
		// onDestroy call it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * 界面销毁时
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregister only a receiver that was created, since unregisterReceiver throws
		// IllegalArgumentException for one that was never registered.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}

		// Stopping the timer here keeps its task from running after the screen is gone.
		stopCountdown();
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof DrawMoneyResponse) {
			DrawMoneyResponse drawMoneyResponse = (DrawMoneyResponse) response;
			// Result code 1 means success; any other code shows the server's message and keeps the
			// user on this screen.
			if (drawMoneyResponse.getResultCode() == 1) {
				Bundle bundle = new Bundle();
				bundle.putDouble("setMoney", money);
				Intent intent = new Intent(this,
						SuccessCashActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			} else {
				ToastUtil.showMessage(this, drawMoneyResponse.getMessage());
			}
		} else if (response instanceof VerifyCodeResponse) {
			VerifyCodeResponse verifyCodeResponse = (VerifyCodeResponse) response;
			if (verifyCodeResponse.getResultCode() == 1) {
				// The keyboard rises on the code field only after the server confirms that a code
				// was sent.
				AppUtils.showKeyboardDelayed(this, codeEdit);
				// 重新计时
				countdown = 0;
				startCountdown();
			} else {
				ToastUtil.showMessage(this, verifyCodeResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object volleyError) {

	}
	
}
