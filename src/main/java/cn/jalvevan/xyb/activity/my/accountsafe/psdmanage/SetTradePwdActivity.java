/*
 * Lets the signed-in user choose a trade password. Two masked fields, each with a show/hide
 * toggle, feed a button that is enabled only while both hold text. Pressing the button runs a
 * chain of checks that stops at the first failure with a toast, and only a password that passes
 * every check is posted with the user id. A reply with result code 1 sets is_trade_password in
 * mPreHelper, returns RESULT_OK to the caller and closes the screen. Any other reply shows the
 * server's message and keeps the screen open.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.SetTradePasswordResponse;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 交易密码 设置
 *
 */
public class SetTradePwdActivity extends BaseActivity implements
		View.OnClickListener, EditTextLayout.TextChangeListener, IRequestResultCallback {

	/**
	 * First password field; it shares its name with the initViews() method, which assigns it.
	 */
	private EditTextLayout initViews;

	private EditTextLayout confirmPasswordLayout;

	/**
	 * Eye icons for the first and second field; each icon's background follows its field's
	 * visibility flag.
	 */
	private ImageView displayImg, displayImg2;

	/**
	 * False while the first field is masked; flipped on each tap of linear_display.
	 */
	private boolean passwordVisible = false;

	private boolean confirmPasswordVisible = false;

	private Button okButton;

	/**
	 * Trimmed password taken from the last OK tap that passed validation, read later by
	 * requestSetTradePassword.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_settradepwd);
		initViews();
		initTitle();
	}

	/**
	 * 初始化控件
	 * */
	private void initViews() {
		displayImg = (ImageView) findViewById(R.id.display_img);
		displayImg2 = (ImageView) findViewById(R.id.display_img2);
		okButton = (Button) findViewById(R.id.verified_ok);
		okButton.setOnClickListener(this);
		initViews = (EditTextLayout) findViewById(R.id.editText_password);
		initViews.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		initViews.setHint("请输入交易密码");
		AppUtils.showKeyboardDelayed(this, initViews);
		confirmPasswordLayout = (EditTextLayout) findViewById(R.id.editText_password2);
		confirmPasswordLayout
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		confirmPasswordLayout.setHint("请再次输入交易密码");

		findViewById(R.id.linear_display).setOnClickListener(this);
		findViewById(R.id.linear_display2).setOnClickListener(this);
		// Both fields report to afterTextChanged, so the OK button state follows edits in either
		// one.
		initViews.setTextChangeListener(this);
		confirmPasswordLayout.setTextChangeListener(this);
	}

	private void initTitle() {
		setTopTitle(getString(R.string.manage_txt31));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_display:
			// A masked field switches to plain text with the highlighted icon; otherwise masking
			// is restored. The flag flips afterwards, so it always describes the state just
			// applied.
			if (!passwordVisible) {
				displayImg.setBackgroundResource(R.drawable.display_pwd_s);
				initViews
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				displayImg.setBackgroundResource(R.drawable.display_pwd);
				initViews
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			passwordVisible = passwordVisible ? false : true;
			// Requests a redraw so the new transformation shows.
			initViews.postInvalidate();
			break;
		case R.id.linear_display2:
			if (!confirmPasswordVisible) {
				displayImg2.setBackgroundResource(R.drawable.display_pwd_s);
				confirmPasswordLayout
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				displayImg2.setBackgroundResource(R.drawable.display_pwd);
				confirmPasswordLayout
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			confirmPasswordVisible = confirmPasswordVisible ? false : true;
			confirmPasswordLayout.postInvalidate();
			break;
		case R.id.verified_ok:
			// Both values are trimmed, so leading or trailing spaces never reach the length check
			// or the request.
			password = initViews.getText().toString().trim();
			String password2 = confirmPasswordLayout.getText().toString()
					.trim();
			// Checks run in order and only the first failing one shows a toast. For example
			// "abc12" is non-empty but only 5 characters long, so it stops at the 6–20 length
			// message and nothing is sent.
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showMessage(this, getString(R.string.pwd_not_null));
			} else if (password.length()<6||password.length()>20) {
				ToastUtil.showMessage(this, getString(R.string.pwd_desc_01));
			}else if (!VerificationUtil.isPwd(password)) {
				ToastUtil.showMessage(this, getString(R.string.pwd_desc_02));
			} else if (TextUtils.isEmpty(password2)) {
				ToastUtil.showMessage(this,
						getString(R.string.sure_pwd_not_null));
			} else if (!password.equals(password2)) {
				// Equality is checked last, after the first entry has passed every format rule, so
				// this toast means only that the two entries differ.
				ToastUtil
						.showMessage(this, getString(R.string.pwd_not_agreement));

			} else {
				requestSetTradePassword();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 设置交易密码
	 * */
	private void requestSetTradePassword() {
		// Only userId and the validated password are sent; the path string, trailing ? included,
		// is passed as written.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("password", password);
		volleyManager.sendPostRequest("user/setTradePassword?",
				SetTradePasswordResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof SetTradePasswordResponse) {
			SetTradePasswordResponse bean = (SetTradePasswordResponse) response;
			// Result code 1 is the only success value handled; is_trade_password is stored as true
			// in mPreHelper before the screen closes.
			if (bean.getResultCode() == 1) {
				ToastUtil.showMessage(this, getString(R.string.pay_pwd_success));
				mPreHelper.put("is_trade_password", true);
				// RESULT_OK with an empty intent tells a caller that started this screen for a
				// result that the password was set.
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showMessage(this, bean.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// These values are not trimmed, so a field holding only spaces counts as filled and
		// enables the button; the trimmed check in onClick then rejects it as empty.
		String password = initViews.getText().toString();
		String sure_password = confirmPasswordLayout.getText().toString();
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(sure_password)) {
			// The grey style plus setClickable(false) keeps taps from reaching onClick while
			// either field is empty.
			okButton.setBackgroundResource(R.drawable.btn_hui_selector);
			okButton.setClickable(false);
		} else {
			okButton.setBackgroundResource(R.drawable.blue_btn_selector);
			okButton.setClickable(true);
		}
	}
}
