/*
 * Password login screen: it validates the phone and a 6-20 character password, then posts them
 * with stored app values and, on result code 1, saves the returned user profile into preferences
 * and closes with RESULT_OK. It opens the register, forgotten-password and phone-login screens
 * with request code 1, and it closes itself when any of them returns data. Back presses and the
 * top-left button both go through handleBack, whose outcome depends on the status and type extras
 * read during setup. The phone field is prefilled from next_mobilePhone, which a successful login
 * or password reset stores.
 */
package cn.jalvevan.xyb.activity.my.usermanage.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.main.IndexActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, EditTextLayout.TextChangeListener, IRequestResultCallback {
	private EditTextLayout phoneEdit; // 手机号码
	private EditTextLayout pwdEdit; // 输入密码框
	private ImageView displayImage;
	private String phone; // 获取输入框手机号码
	private String password; // 获取输入框密码
	private int nextStep; // 下一步跳转
	private int status = 0; // 判断点击返回事件的状态
	private int type = 0; // 为1时返回需跳转到首页
	private boolean passwordVisible = false;
	private boolean fromWeb = false; // 是否从网页进入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_login);
		com.umeng.a.g.b(this, "event_my_login_register");
		initViews();
		initTitle();
	}

	private void initViews() {
		// When web_flag is set, a successful login calls outManageStack before this screen
		// finishes.
		fromWeb = getIntent().getBooleanExtra("web_flag", false);
		showRightIconImage(R.drawable.menu_wh);
		findViewById(R.id.wjmm_txt).setOnClickListener(this);
		findViewById(R.id.next_ok).setOnClickListener(this);
		findViewById(R.id.login_txt).setOnClickListener(this);
		findViewById(R.id.linear_display).setOnClickListener(this);
		findViewById(R.id.regisster_bn).setOnClickListener(this);

		phoneEdit = (EditTextLayout) findViewById(R.id.editText_phone);
		phoneEdit.setMaxLength(11);
		phoneEdit.setNumeric(2);
		phoneEdit.setHint("手机号");
		phoneEdit.setTextChangeListener(this);

		pwdEdit = (EditTextLayout) findViewById(R.id.editText_pwd);
		pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdEdit.setHint("密码");
		pwdEdit.setTextChangeListener(this);
		pwdEdit.enablePasswordMode();
		displayImage = (ImageView) findViewById(R.id.display_img);
		// next_mobilePhone is written to noClearPreHelper on each successful login or password
		// reset. The cursor is moved to the end so that typing continues after the prefilled
		// number.
		if (!TextUtils.isEmpty(noClearPreHelper.get("next_mobilePhone", ""))) {
			phoneEdit.setText(noClearPreHelper.get("next_mobilePhone", ""));
			phoneEdit.setSelection(phoneEdit.getText().length());
		}
		AppUtils.showKeyboardDelayed(this, phoneEdit);
	}

	@Override
	protected void onRightImageClick() {
		Bundle bundle = new Bundle();
		bundle.putString("url", ServerUrls.LOGIN_INSTRUCTION_URL);
		bundle.putString("title", "登录说明");
		ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
	}

	private void initTitle() {
		setTopTitle("登录");
		type = getIntent().getIntExtra("type", 0);
		status = getIntent().getIntExtra("status", 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next_ok:// 登录
			// Unlike the reset screen, login checks only the password length and never calls
			// isPwd, so a 6-character password with other symbols is sent to the server as is.
			phone = phoneEdit.getText().toString().trim();
			password = pwdEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showMessage(this, "请输入手机号码");
				return;
			}
			if (!VerificationUtil.isMobileNO(phone)) {
				ToastUtil.showMessage(this, "手机号码不正确");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showMessage(this, "请输入密码");
				return;
			}
			if (password.length() < 6 || password.length() > 20) {
				ToastUtil.showMessage(this, "密码长度6-20个字符之间");
				return;
			}
			login();
			break;
		case R.id.linear_display:
			if (!passwordVisible) {
				displayImage.setBackgroundResource(R.drawable.display_pwd_s);
				pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				displayImage.setBackgroundResource(R.drawable.display_pwd);
				pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			passwordVisible = !passwordVisible;
			pwdEdit.postInvalidate();
			break;
		case R.id.regisster_bn:// 注册
			Bundle data = new Bundle();
			// Passes status 1 to the register screen. All three sub-screens use request code 1, so
			// onActivityResult handles them alike.
			data.putInt("status", 1);
			Intent mIntent = new Intent(LoginActivity.this, RegisterActivity.class);
			mIntent.putExtras(data);
			startActivityForResult(mIntent, 1);
			break;
		case R.id.wjmm_txt:// 忘记密码
			startActivityForResult(new Intent(LoginActivity.this, ForgetPwdActivity.class), 1);
			break;
		case R.id.login_txt:
			startActivityForResult(new Intent(LoginActivity.this, PhoneLoginActivity.class), 1);
			break;
		}
	}

	private void login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		params.put("mobilePhone", phone);
		// Besides the credentials, the request carries the app number, the credit score and the
		// evaluation date read from mPreHelper. The score is converted to a string because every
		// parameter is a string.
		params.put("appNo", mPreHelper.getAppNo());
		params.put("creditScore", Integer.toString(mPreHelper.getCreditScore()));
		params.put("evaluateDate", mPreHelper.getEvaluateDate());
		VolleyManager.getInstance(this).sendPostRequest("user/login?", LoginResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T t) {
		if (t instanceof LoginResponse) {
			LoginResponse loginResponse = (LoginResponse) t;
			// A result code of 1 means success; any other code shows the server message and leaves
			// the screen open.
			if (loginResponse.getResultCode() == 1) {
				mPreHelper.put("login_userid", loginResponse.user.id);
				mPreHelper.put("portrait_url", loginResponse.user.url);
				mPreHelper.put("login_mobilePhone", phone);
				noClearPreHelper.put("next_mobilePhone", phone);
				mPreHelper.put("login_password", "password");
				mPreHelper.put("real_name", loginResponse.user.realName);
				mPreHelper.put("recommend_code", loginResponse.user.recommendCode);
				mPreHelper.put("is_trade_password", loginResponse.user.isTradePassword);
				mPreHelper.put("is_identity_auth", loginResponse.user.isIdentityAuth);
				mPreHelper.put("is_bank_saved", loginResponse.user.isBankSaved);
				mPreHelper.put("is_new_user", loginResponse.user.isNewUser);
				mPreHelper.put("birthday", loginResponse.user.birthDate);
				mPreHelper.put("sex", loginResponse.user.sexStr);
				mPreHelper.put("sexInt", loginResponse.user.sex);
				mPreHelper.put("nick_name", loginResponse.user.nickName);
				mPreHelper.put("vip_level", loginResponse.user.vipLevel);
				noClearPreHelper.put("is_only_login_flag", true);
				if (nextStep == 3) {
					startActivityForResult(new Intent(LoginActivity.this, UpdatePassWordActivity.class), 1);// 修改密码
				} else {
					if (fromWeb) {
						managerCommon.outManageStack();
					}
					AppUtils.hideSoftKeyboard(this);
					// The empty Intent keeps the result data non-null for callers that check data
					// != null, as onActivityResult here does.
					setResult(RESULT_OK, new Intent());
					finish();
				}
			} else {
				ToastUtil.showMessage(this, loginResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object o) {

	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any sub-screen that returns data for request code 1, such as a successful password
		// reset, counts as a completed login, and this screen closes with RESULT_OK.
		if (data != null && requestCode == 1) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	protected void onLeftIconButtonClick(Button topLeftButton) {
		handleBack();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * With status 1, back finishes with RESULT_OK and non-null data, so a caller that checks data
	 * treats it as success. Otherwise, type 1 first opens IndexActivity, and any other type simply
	 * finishes.
	 */
	private void handleBack() {
		if (status == 1) {
			setResult(RESULT_OK, new Intent());
			finish();
			hideKeyboard();
		} else {
			if (type == 1) {
				ActivityTools.skipActivity(this, IndexActivity.class);
			}
			finish();
			hideKeyboard();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// The soft keyboard is hidden by using the window token of the view that currently has
		// focus.
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Both input fields register this listener, but none of the three callbacks does anything.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
