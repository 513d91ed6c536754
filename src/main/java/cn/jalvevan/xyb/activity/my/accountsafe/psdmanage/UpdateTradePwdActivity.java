/*
 * Sets a new trade password using a code passed in through the launching intent's "code" extra.
 * Two masked fields hold the new password and its confirmation, each with a show/hide toggle. The
 * OK button is enabled only while both fields hold text. A tap validates the entries in order,
 * toasting the first failure, then posts the new password, the user id and the code. A reply with
 * result code 1 hides the keyboard, returns RESULT_OK and closes the screen; other replies show
 * the server's message.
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
import cn.jalvevan.xyb.volley.response.UpdateTradePasswordResponse;

import java.util.HashMap;
import java.util.Map;

/** 修改交易密码接口集成 */
public class UpdateTradePwdActivity extends BaseActivity implements
		View.OnClickListener, EditTextLayout.TextChangeListener, IRequestResultCallback {

	/**
	 * Field for the new password; it has the id editText_password2 and is toggled by
	 * linear_display2 together with displayImg.
	 */
	private EditTextLayout passwordLayout;

	/**
	 * Confirmation field with the id editText_password3, toggled by linear_display3 together with
	 * displayImg2.
	 */
	private EditTextLayout confirmPasswordLayout;

	private Button okButton;

	private boolean newPasswordVisible = false;

	private boolean confirmPasswordVisible = false;

	private ImageView displayImg, displayImg2;
	/**
	 * newPassword is captured from the last accepted OK tap; code is read once in initTitle and
	 * sent unchanged with the request.
	 */
	private String newPassword, code;
	private boolean passwordVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_update_trading_pwd);
		initViews();
		initTitle();
	}

	private void initViews() {
		displayImg = (ImageView) findViewById(R.id.display_img);
		displayImg2 = (ImageView) findViewById(R.id.display_img2);
		passwordLayout = (EditTextLayout) findViewById(R.id.editText_password2);
		// Masking is applied here so the field starts hidden, matching newPasswordVisible being
		// false.
		passwordLayout.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		passwordLayout.setHint("请输入新密码");
		passwordLayout.setPasswordMode();
		AppUtils.showKeyboardDelayed(this, passwordLayout);

		confirmPasswordLayout = (EditTextLayout) findViewById(R.id.editText_password3);
		confirmPasswordLayout
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		confirmPasswordLayout.setHint("请再次输入新密码");
		confirmPasswordLayout.setPasswordMode();

		passwordLayout.setTextChangeListener(this);
		confirmPasswordLayout.setTextChangeListener(this);

		okButton = (Button) findViewById(R.id.complete_ok);
		okButton.setOnClickListener(this);

		findViewById(R.id.linear_display).setOnClickListener(this);
		findViewById(R.id.linear_display2).setOnClickListener(this);
		findViewById(R.id.linear_display3).setOnClickListener(this);
	}

	private void initTitle() {
		setTopTitle(getString(R.string.modify_trade_pwd));
		// onCreate calls this after initViews, and any OK tap comes later, so code is set before
		// requestUpdateTradePassword reads it; getStringExtra gives null when the extra is absent.
		code = getIntent().getStringExtra("code");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The view ids are offset from the image names: linear_display2 drives displayImg and
		// linear_display3 drives displayImg2.
		case R.id.linear_display2:
			if (!newPasswordVisible) {
				displayImg.setBackgroundResource(R.drawable.display_pwd_s);
				passwordLayout
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				displayImg.setBackgroundResource(R.drawable.display_pwd);
				passwordLayout
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			// The flag flips after the new transformation is applied, so it always names the state
			// now on screen.
			newPasswordVisible = newPasswordVisible ? false : true;
			passwordLayout.postInvalidate();
			break;
		case R.id.linear_display3:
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
		case R.id.complete_ok:

			newPassword = passwordLayout.getText().toString().trim();
			String confirmPassword = confirmPasswordLayout.getText().toString()
					.trim();
			// Only the first failing check shows a toast. For example "abcdefghijklmnopqrstu" is
			// 21 characters after trimming, so it stops at the 6–20 length message. After that,
			// the confirmation must be non-empty and equal to the new password.
			if (TextUtils.isEmpty(newPassword)) {
				ToastUtil.showMessage(this, getString(R.string.input_new_pwd));
			} else if (newPassword.length() < 6 || newPassword.length() > 20) {
				ToastUtil.showMessage(this, getString(R.string.pwd_desc_01));
			} else if (!VerificationUtil.isPwd(newPassword)) {
				ToastUtil.showMessage(this, getString(R.string.pwd_desc_02));
			} else if (TextUtils.isEmpty(confirmPassword)) {
				ToastUtil
						.showMessage(this, getString(R.string.input_sure_pwd));
			} else if (!newPassword.equals(confirmPassword)) {
				ToastUtil
						.showMessage(this, getString(R.string.pwd_not_agreement));
			} else {
				requestUpdateTradePassword();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改交易密码
	 * */
	private void requestUpdateTradePassword() {
		String userId = getLoginUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("newPassword", newPassword);
		params.put("userId", userId);
		// code comes from the intent; the request carries the new password but not the old one.
		params.put("code", code);
		volleyManager.sendPostRequest(
				"user/updateTradePassword?",
				UpdateTradePasswordResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof UpdateTradePasswordResponse) {
			UpdateTradePasswordResponse bean = (UpdateTradePasswordResponse) response;
			if (bean.getResultCode() == 1) {
				AppUtils.hideSoftKeyboard(this);
				ToastUtil.showMessage(this, getString(R.string.modify_trade_pwd_success));
				// RESULT_OK with an empty intent lets a caller that started this screen for a
				// result see that the update succeeded.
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
		// These values are not trimmed, so a field of spaces counts as filled and enables the
		// button; the trimmed empty check in onClick then catches it.
		String new_password = passwordLayout.getText().toString();
		String sure_password = confirmPasswordLayout.getText().toString();
		if (TextUtils.isEmpty(new_password) || TextUtils.isEmpty(sure_password)) {
			okButton.setBackgroundResource(R.drawable.btn_hui_selector);
			okButton.setClickable(false);
		} else {
			okButton.setBackgroundResource(R.drawable.blue_btn_selector);
			okButton.setClickable(true);
		}
	}
}
