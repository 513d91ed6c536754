/*
 * SMS-code login screen. A valid 11-digit number enables the resend layout, whose tap posts
 * user/getVerifyCode; a successful reply resets elapsedSeconds and starts a one-second Timer task
 * built with this activity. Submitting a six-character code posts user/smsLogin: when the reply
 * carries no user id, the number and code go to SetingPwdActivity for result, otherwise the
 * profile is stored and the screen finishes with RESULT_OK, which also closes LoginActivity when
 * that screen started it. An SMS broadcast receiver is registered at start, and both it and the
 * timer are released in onDestroy.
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
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.LoginResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback {
    //手机号
    EditTextLayout phoneInput;
    //验证码
    EditTextLayout codeInput;
    private TextView tipText;
    //发送验证码
    TextView sendCodeText;
    LinearLayout sendAgainLayout;
    //下一步
    Button nextButton;
    // 短信接收器
    private BroadcastReceiver smsReceiver;
    private IntentFilter smsFilter;
    //当前输入的手机号
    private String phoneNumber;
    //输入的验证码
    private String verifyCode;
    /**
     * Current countdown timer and its task; both are null when no countdown runs, the state
     * cancelCountdown restores.
     */
    private Timer timer;
    private TimerTask timerTask;
    //发送验证码的次数
    int elapsedSeconds = 0;
    /**
     * Number saved by the last successful login, read once in initViews and not updated
     * afterwards, so the resend rule compares edits against this startup value.
     */
    String phoneContent ="";
    private static final int TASK_MAX_COUNT = 61;
    
    
    
    Handler countdownHandler = new PhoneLoginHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_phone_login);
        managerCommon.pushManageActivity(this);
        initViews();
        initData();
    }
    /**
     * 初始化视图
     * **/
    private void initViews() {
        phoneInput = (EditTextLayout) findViewById(R.id.editText_phone);
        phoneInput.setMaxLength(11);
        phoneInput.setNumeric(2);
        phoneInput.setHint("请输入手机号");
        phoneContent = noClearPreHelper.get("next_mobilePhone", "");
      //手机号不为空
        if(!TextUtils.isEmpty(phoneContent)){
            // The prefill happens before the phone listener is attached below, so setting this
            // text does not run that listener's resend logic.
            phoneInput.setText(phoneContent);
            phoneInput.setSelection(phoneInput.getText().length());
        }
        
        codeInput = (EditTextLayout) findViewById(R.id.editText_code);
        codeInput.setMaxLength(11);
        codeInput.setNumeric(2);
        codeInput.setHint("请输入短信验证码");
        // Only edits to the code field recompute the next button: grey and unclickable unless both
        // the phone and code fields hold text.
        codeInput.setTextChangeListener(new EditTextLayout.TextChangeListener() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 //第一个输入框
		        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
		        	//下一步
		            nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
		            nextButton.setClickable(false);
		        }else{
		        	//第二个输入框不为空
		        	if(!TextUtils.isEmpty(codeInput.getText().toString())){
		        		nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
		        		nextButton.setClickable(true);
		        	}else{
		        		nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
		                nextButton.setClickable(false);
		        	}
		        }
			}
		});
        phoneInput.setTextChangeListener(new EditTextLayout.TextChangeListener() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Empty text, a length other than 11, or a number isMobileNO rejects disables the
			// resend layout. A valid number equal to phoneContent stays disabled while
			// elapsedSeconds is nonzero, and any other valid number enables it. For example,
			// retyping the saved number while elapsedSeconds is 5 keeps the layout disabled, while
			// typing a different valid number enables it at once.
			@Override
			public void afterTextChanged(Editable s) {
				//第一个输入框
		        if (!TextUtils.isEmpty(s)) {
		        	if(phoneInput.getText().length() != 11){
		        		sendCodeText.setTextColor(getResources().getColor(R.color.default_theme_color));
		        		sendAgainLayout.setEnabled(false);
		        		return;
		        	}else if(!VerificationUtil.isMobileNO(phoneInput.getText().toString())){
		        		sendCodeText.setTextColor(getResources().getColor(R.color.default_theme_color));
		        		sendAgainLayout.setEnabled(false);
		        		return;
		        	}else{
		        		//与上次的一样
		        		if(phoneInput.getText().toString().trim().equals(phoneContent)){
		        			if(elapsedSeconds != 0){
		        				sendCodeText.setTextColor(getResources().getColor(R.color.default_theme_color));
			        			sendAgainLayout.setEnabled(false);
			        		}else{
			        			sendCodeText.setTextColor(getResources().getColor(R.color.default_theme_color));
			        			sendAgainLayout.setEnabled(true);
			        		}
		        		}else{
		        			sendCodeText.setTextColor(getResources().getColor(R.color.default_theme_color));
		        			sendAgainLayout.setEnabled(true);
		        		}
		        	}
		        }else{
		        	sendAgainLayout.setEnabled(false);
		        }
			}
		});
        // These views are looked up after both listeners are attached; the listeners reach them
        // only on later edits, by which time the fields are set.
        sendCodeText = (TextView) findViewById(R.id.send_code);
        sendAgainLayout = (LinearLayout) findViewById(R.id.verify_send_again);
        sendAgainLayout.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_ok);
        nextButton.setOnClickListener(this);
        // Starts unclickable; only the code field's listener enables it.
        nextButton.setClickable(false);
        tipText = (TextView) findViewById(R.id.tip_txt);
        String s = getString(R.string.register_desc);
        SpannableString spannableString = new SpannableString(s);
        // Marks the last nine characters of register_desc with a PhoneLoginAgreementSpan; the
        // string needs at least nine characters, or the negative start index makes setSpan throw.
        spannableString.setSpan(new PhoneLoginAgreementSpan(this), s.length() - 9, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipText.setText(spannableString);
        // LinkMovementMethod is what lets the TextView route taps to the ClickableSpan.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * 初始化数据
     * **/
    private void initData() {
        //title
        setTopTitle(getString(R.string.phone_quick_login));
        //注册短信接收器
        registerSmsReceiver();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //下一步
        case R.id.next_ok:
            //手机号
            phoneNumber = phoneInput.getText().toString().trim();
            //验证码
            verifyCode = codeInput.getText().toString().trim();
            // Submission checks run in order: empty number, invalid number, empty code, code
            // length other than 6; for example a five-digit code shows input_sure_verifica_code
            // and sends nothing.
            if(TextUtils.isEmpty(phoneNumber)){
                ToastUtil.showMessage(this, getString(R.string.input_phone_number));
                break;
            }else if(!VerificationUtil.isMobileNO(phoneNumber)){
                ToastUtil.showMessage(this,getString(R.string.phone_numbe_is_error));
                break;
            }else if(TextUtils.isEmpty(verifyCode)){
                ToastUtil.showMessage(this, getString(R.string.input_code));
                break;
            }else if(verifyCode.length() != 6){
                ToastUtil.showMessage(this, getString(R.string.input_sure_verifica_code));
                break;
            }
            //到网络请求
            requestLogin();
            break;
        // The resend tap re-validates the number itself, and the trimmed number stored in
        // phoneNumber is what sendVerifyCode posts.
        case R.id.verify_send_again:
            phoneNumber = phoneInput.getText().toString().trim();
            if(TextUtils.isEmpty(phoneNumber)){
                ToastUtil.showMessage(this, getString(R.string.input_phone_number));
                break;
            }else if(!VerificationUtil.isMobileNO(phoneNumber)){
                ToastUtil.showMessage(this,getString(R.string.phone_numbe_is_error));
                break;
            }
            sendVerifyCode();
            break;
        default:
            break;
        }
        
    }
    
    /**
     * 请求登录接口
     * **/
    private void requestLogin(){
        // Posts the number and code captured by the last next_ok tap together with the device
        // token; the LoginResponse comes back through onGsonRequestSuccess.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("mobilePhone",phoneNumber);
        parameters.put("code", verifyCode);
        parameters.put("deviceToken", getDeviceToken());
        volleyManager.sendPostRequest("user/smsLogin?",
                LoginResponse.class, parameters, false, this);
    }
    
    @Override
    protected void onDestroy() {
        // The receiver registered in initData is unregistered here so it does not stay registered
        // past this activity, and cancelCountdown stops the timer so its task no longer fires
        // after destruction.
        super.onDestroy();
        //取消广播接受
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        //结束倒计时
        cancelCountdown();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 is the code used to start SetingPwdActivity; any non-null returned data,
        // whatever the resultCode, finishes this screen with RESULT_OK.
        if(data != null){
            switch (requestCode) {
            case 1:
                Intent intent = new Intent();
                PhoneLoginActivity.this.setResult(RESULT_OK,intent);
                PhoneLoginActivity.this.finish();
                break;
            }
        }
    }
    
    
    /** 注册短信接收器 **/
    private void registerSmsReceiver() {
        // Listens for the system SMS_RECEIVED broadcast with the highest priority value, so this
        // receiver is ordered ahead of lower-priority ones; PhoneLoginSmsReceiver is given this
        // activity.
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED"); // 只接收系统短信广播
        smsFilter.setPriority(Integer.MAX_VALUE);

        smsReceiver = new PhoneLoginSmsReceiver(PhoneLoginActivity.this);
        registerReceiver(smsReceiver, smsFilter);
    }
    
    /**
     * 关闭定时器
     */
    final void cancelCountdown() {
        // Cancels and nulls timer and task independently, so a repeated call, or a call with no
        // countdown running, does nothing further.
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
     * 发送验证码功能
     */
    private void sendVerifyCode() {
        // Posts the number validated in onClick with businessType 7 and the current login user id;
        // the reply arrives as a VerifyCodeResponse.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("mobilePhone", this.phoneNumber);
        parameters.put("businessType", "7");
        parameters.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("user/getVerifyCode?", VerifyCodeResponse.class, parameters, false, this);
    }
    
    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // Both requests share this callback and are told apart by response type; a result code of
        // 1 means success, any other shows the server's message.
        if(response instanceof VerifyCodeResponse){  //获取验证码
            VerifyCodeResponse obj = (VerifyCodeResponse) response;
            // On success the keyboard opens on the code field and elapsedSeconds is reset to 0
            // before a new countdown starts.
            if(obj.getResultCode() == 1){   //获取验证码成功
                //显示软键盘
                AppUtils.showKeyboardDelayed(this, codeInput);
                //发送验证码次数
                elapsedSeconds = 0;
                //开启秒数
                startCountdown();
            }else{
                ToastUtil.showMessage(this, obj.getMessage());
            }
        }else if(response instanceof LoginResponse){  //登录
            LoginResponse obj = (LoginResponse) response;
            if(obj.getResultCode() == 1){   //登录成功
                // A successful reply with no user, or with an empty user id, hands the number and
                // code to SetingPwdActivity under request code 1, whose result is handled in
                // onActivityResult.
                if(obj.user==null || TextUtils.isEmpty(obj.user.id)){
                    Bundle b = new Bundle();
                    b.putString("mobilePhone", phoneNumber);
                    b.putString("code", verifyCode);
                    Intent i = new Intent(PhoneLoginActivity.this,SetingPwdActivity.class);
                    i.putExtras(b);
                    startActivityForResult(i, 1);
                }else{
                    //保存用户信息
                    mPreHelper.put("login_userid",obj.user.id);
                    //头像
                    mPreHelper.put("portrait_url",obj.user.url);
                    //手机号
                    mPreHelper.put("login_mobilePhone", phoneNumber);
                    noClearPreHelper.put("next_mobilePhone", phoneNumber);
                    //设置登录状态
                    mPreHelper.put("user_login", true);
                    //真实姓名
                    mPreHelper.put("real_name",obj.user.realName);
                    //推荐码
                    mPreHelper.put("recommend_code",obj.user.recommendCode);
                    //是否设置交易密码
                    mPreHelper.put("is_trade_password",obj.user.isTradePassword);
                    //是否实名认定
                    mPreHelper.put("is_identity_auth", obj.user.isIdentityAuth);
                    //绑定银行卡
                    mPreHelper.put("is_bank_saved", obj.user.isBankSaved);
                    //新用户
                    mPreHelper.put("is_new_user", obj.user.isNewUser);
                    //用户生日
                    mPreHelper.put("birthday", obj.user.birthDate);
                    //性别
                    mPreHelper.put("sex", obj.user.sexStr);
                    //性别
                    mPreHelper.put("sexInt", obj.user.sex);
                    //用户昵称
                    mPreHelper.put("nick_name", obj.user.nickName);
                    //是否弹出评估界面
                    mPreHelper.put("is_show_evalcute", obj.isForceEvaluation());
                    //save the login token
                    mPreHelper.put("login_token", obj.getLoginToken());
                    noClearPreHelper.put("is_only_login_flag",true);
                    //隐藏软键盘
                    AppUtils.hideSoftKeyboard(PhoneLoginActivity.this);
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else{
                ToastUtil.showMessage(this, obj.getMessage());
            }
        }
    }
    
    @Override
    public void onGsonRequestError(Object error) {

    }
    
    /**
     * 开启秒数功能
     */
    private void startCountdown() {
        //变成不可以点击
        sendAgainLayout.setEnabled(false);
        // Any running timer is cancelled first, so a repeated send never leaves two countdowns
        // ticking.
        cancelCountdown();
        // schedule with delay 0 and period 1000 runs the task at once and then about every second
        // on the Timer's own background thread, not the UI thread.
        timer = new Timer();
        timerTask = new PhoneLoginCountdownTask(this);       
        //开始执行任务
        timer.schedule(timerTask, 0, 1000);
    }
         
}
