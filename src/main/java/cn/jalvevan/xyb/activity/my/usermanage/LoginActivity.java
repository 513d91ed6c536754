/*
 * Password login screen: it pre-fills the phone number saved by the last successful login, keeps
 * the next button disabled until both fields hold text, validates the number on tap and posts it
 * with the password and stored evaluation data to user/login. A result code of 1 writes the
 * returned profile and token into mPreHelper, then the screen finishes with RESULT_OK; other codes
 * show the server message. The forgot-password, SMS-login and register screens are opened for
 * result under REQUEST_CODE, and any of them returning data closes this screen with RESULT_OK too.
 * Back navigation depends on the status and type extras read at start.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener,EditTextLayout.TextChangeListener,
		IRequestResultCallback {

	//手机号
	private EditTextLayout phoneInput;
	//密码
	private EditTextLayout passwordInput;
	//密码可视化按钮
	private ImageView passwordToggleImage;
	//下一步按钮
	private Button nextButton;
	//当前输入的手机号
	private String phoneNumber;
	//输入的密码
	private String password;
	//是否是注册
	private int status = 0;
	//是否是登录
	private int loginType = 0;
	//登录、注册
	public static final int REQUEST_CODE = 1;
	//密码是否可见
	private boolean passwordVisible = false;
	//请求code
	private int nextStep;
	//是否来自网页
	private boolean fromWeb = false;
	
	/**
	 * Logs a Umeng analytics event each time the screen is created; initViews reads web_flag and
	 * the saved phone number, and initData reads type and status, all from the launching intent or
	 * preferences.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_login);
		MobclickAgent.onEvent(this, "event_my_login_register");
		initViews();
		initData();
	}
	/**
	 * 初始化视图
	 * **/
	private void initViews() {
		// When web_flag is true, a successful login also calls managerCommon.outManageStack()
		// before finishing.
		fromWeb = getIntent().getBooleanExtra("web_flag", false);
		showRightIconImage(R.drawable.menu_wh);
		nextButton = (Button) findViewById(R.id.next_ok);
		nextButton.setOnClickListener(this);
        // Starts unclickable; afterTextChanged is the only place that enables it, once both fields
        // hold text.
        nextButton.setClickable(false);
        findViewById(R.id.wjmm_txt).setOnClickListener(this);
        findViewById(R.id.login_txt).setOnClickListener(this);
        findViewById(R.id.linear_display).setOnClickListener(this);
        findViewById(R.id.regisster_bn).setOnClickListener(this);
        phoneInput = (EditTextLayout) findViewById(R.id.editText_phone);
        phoneInput.setMaxLength(11);
        phoneInput.setNumeric(2);
        phoneInput.setHint("请输入手机号");
        phoneInput.setTextChangeListener(LoginActivity.this);
        passwordInput = (EditTextLayout) findViewById(R.id.editText_pwd);
        passwordInput.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        passwordInput.setHint("请输入密码");
        passwordInput.setTextChangeListener(LoginActivity.this);
        passwordInput.setPasswordMode();
        passwordToggleImage = (ImageView) findViewById(R.id.display_img);
        // next_mobilePhone is written to noClearPreHelper after each successful login here or in
        // PhoneLoginActivity, so the last used number is pre-filled; setSelection puts the cursor
        // after its last digit.
        if(!TextUtils.isEmpty(noClearPreHelper.get("next_mobilePhone", ""))){
        	phoneInput.setText(noClearPreHelper.get("next_mobilePhone", ""));
        	phoneInput.setSelection(phoneInput.getText().length());
        }
        //显示软键盘
        AppUtils.showKeyboardDelayed(this, phoneInput);
	}
	
	/**
	 * The top-right icon opens the login help page in WebViewActivity, passing its url and title
	 * in the bundle.
	 */
	@Override
	protected void onRightImageClick() {
		Bundle b = new Bundle();
		b.putString("url", UrlConfig.loginExplainUrl);
		b.putString("title", getString(R.string.login_instructions));
		ActivityTools.skipActivity(this, WebViewActivity.class, b);
	}
	
	/**
	 * 初始化数据
	 * **/
	private void initData() {
		//title
		setTopTitle(getString(R.string.login));
		// type 1 makes back navigation open MainDrawerActivity before finishing; a missing extra
		// defaults to 0.
		loginType = this.getIntent().getIntExtra(
							"type",
							0);
		// status 1 makes back navigation finish with RESULT_OK; a missing extra defaults to 0.
		status = this.getIntent().getIntExtra("status", 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//下一步
		case R.id.next_ok:
			//手机号
			phoneNumber = phoneInput.getText().toString().trim();
			//密码
			password = passwordInput.getText().toString().trim();
			// Checks run in order empty number, malformed number, empty password; the first
			// failure shows its toast and breaks without sending a request. Both values are
			// trimmed first, so a password of only spaces counts as empty.
			if(TextUtils.isEmpty(phoneNumber)){
				ToastUtil.showMessage(this, getString(R.string.input_phone_number));
				break;
			}else if(!VerificationUtil.isMobileNO(phoneNumber)){
				ToastUtil.showMessage(this,getString(R.string.phone_numbe_is_error));
				break;
			}
			if(TextUtils.isEmpty(password)){
				ToastUtil.showMessage(this, getString(R.string.input_pwd_tip));
				break;
			}
			//到网络请求
			requestLogin();
			break;
		// Switches between plain and masked password text; the flag flips after the branch, so the
		// first tap (flag false) reveals the text and switches the icon to display_pwd_s, and the
		// next tap masks it again.
		case R.id.linear_display:
			if(!passwordVisible){
				passwordToggleImage.setBackgroundResource(R.drawable.display_pwd_s);
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				passwordToggleImage.setBackgroundResource(R.drawable.display_pwd);
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			passwordVisible = !passwordVisible;
			passwordInput.postInvalidate();
			break;
		// The three secondary screens all use REQUEST_CODE, so onActivityResult treats a result
		// returned from any of them the same way.
		case R.id.wjmm_txt:
			Intent iFocus = new Intent(this,ForgetPwdActivity.class);
			startActivityForResult(iFocus, REQUEST_CODE);
			break;
		case R.id.login_txt:
			Intent iphoneLogin = new Intent(this,PhoneLoginActivity.class);
			startActivityForResult(iphoneLogin, REQUEST_CODE);
			break;
		case R.id.regisster_bn:
			Bundle b = new Bundle();
			b.putInt("status", 1);
			Intent i = new Intent(LoginActivity.this,RegisterActivity.class);
			i.putExtras(b);
			startActivityForResult(i, REQUEST_CODE);
			break;
		default:
			break;
		}
		
	}
	
	/**
     * 请求登录接口
     * **/
	private void requestLogin(){
		// Sends the trimmed number and password captured in onClick, plus app number, credit score
		// as a decimal string, evaluation date and device token; passing this as the callback
		// brings the parsed LoginResponse back to onGsonRequestSuccess.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("password", password);
		parameters.put("mobilePhone",phoneNumber);
		parameters.put("appNo", mPreHelper.getAppNo());
		parameters.put("creditScore", Integer.toString(mPreHelper.getCreditScore()));
		parameters.put("evaluateDate", mPreHelper.getEvaluateDate());
		parameters.put("deviceToken", getDeviceToken());
		volleyManager.sendPostRequest("user/login?",
				LoginResponse.class, parameters, false, this);
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Only LoginResponse is handled; result code 1 means success, while any other value shows
		// the server's message and leaves the screen open.
		if(response instanceof LoginResponse){
			LoginResponse obj = (LoginResponse) response;
			if(obj.getResultCode() == 1){  //登录成功
				//保存用户信息
				mPreHelper.put("login_userid", obj.user.id);
				//头像
				mPreHelper.put("portrait_url", obj.user.url);
				//手机号
				mPreHelper.put("login_mobilePhone", phoneNumber);
				// These two keys go to noClearPreHelper rather than mPreHelper; next_mobilePhone
				// is what both login screens read to pre-fill the number next time.
				noClearPreHelper.put("next_mobilePhone", phoneNumber);
				noClearPreHelper.put("is_only_login_flag",true);
				mPreHelper.put("user_email",obj.user.email);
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
				mPreHelper.put("is_new_user", obj.user.isNewUser);
				//用户生日
				mPreHelper.put("birthday", obj.user.birthDate);
				//性别
				mPreHelper.put("sex", obj.user.sexStr);
				//性别
				mPreHelper.put("sexInt", obj.user.sex);
				//用户昵称
				mPreHelper.put("nick_name", obj.user.nickName);
				//vip等级
				mPreHelper.put("vip_level", obj.user.vipLevel);
				mPreHelper.put("xyb_lianmen", obj.user.getBonusState());
				//save the login token
				mPreHelper.put("login_token", obj.getLoginToken());
				//是否弹出评估界面
				mPreHelper.put("is_show_evalcute", obj.isForceEvaluation());
				// Only when nextStep equals 3 is UpdatePassWordActivity opened, its result then
				// arriving in onActivityResult under REQUEST_CODE; otherwise the keyboard is
				// hidden and the screen finishes with RESULT_OK at once.
				if(nextStep == 3){
					//交易密码
					Intent i = new Intent(LoginActivity.this,UpdatePassWordActivity.class);
					startActivityForResult(i, REQUEST_CODE);
				}else{
					if(fromWeb) {
						managerCommon.outManageStack();
					}
					//隐藏键盘
					AppUtils.hideSoftKeyboard(this);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored: any child started with REQUEST_CODE that returns a non-null
		// Intent closes this screen with RESULT_OK, while a child finishing without an Intent
		// returns null data and leaves login open. For example, PhoneLoginActivity finishing with
		// setResult(RESULT_OK, new Intent()) closes both screens.
		if(data != null){
			switch (requestCode) {
			case REQUEST_CODE:
				Intent intent = new Intent();
				LoginActivity.this.setResult(RESULT_OK,intent);
				LoginActivity.this.finish();
				break;
			}
		}
	}
	
	@Override
	protected void onLeftIconButtonClick(Button leftIconBtn) {
		handleBack();
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	/**
	 * Shared by the top-left button and the system back key. With status 1 the caller gets
	 * RESULT_OK; otherwise no result is set, so the caller sees the default RESULT_CANCELED, and
	 * type 1 first navigates to MainDrawerActivity.
	 */
	private void handleBack() {
		if (status == 1) {
			Intent intent = new Intent();
			LoginActivity.this.setResult(RESULT_OK, intent);
			LoginActivity.this.finish();
		} else {
			if (loginType == 1) {
				ActivityTools.skipActivity(LoginActivity.this, MainDrawerActivity.class);
			}
			LoginActivity.this.finish();
		}
		//隐藏键盘
		AppUtils.hideSoftKeyboard(this);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	/**
	 * Both inputs share this listener, so an edit to either field re-evaluates the button from
	 * both current texts: phone empty, or phone filled but password empty, gives the grey
	 * unclickable style, and both non-empty gives the blue clickable one. Text is not trimmed
	 * here, so a space-only field still enables the button and is caught by the checks in onClick.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		//第一个输入框
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
        	//下一步
            nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
            nextButton.setClickable(false);
        }else{
        	//第二个输入框不为空
        	if(!TextUtils.isEmpty(passwordInput.getText().toString())){
        		nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
        		nextButton.setClickable(true);
        	}else{
        		nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
                nextButton.setClickable(false);
        	}
        }
	}
}
