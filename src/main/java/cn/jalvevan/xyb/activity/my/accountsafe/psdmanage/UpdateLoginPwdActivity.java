/*
 * Changes the login password. The user enters the current password, a new one and a confirmation
 * in three fields; each field drops single typed spaces and has a show/hide toggle. The OK button
 * is enabled only while all three fields hold non-blank text. A tap validates the fields in order,
 * toasting the first failure, then posts the old and new passwords with the user id. A reply with
 * result code 1 hides the keyboard, toasts success and closes the screen; other replies show the
 * server's message.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.UpdateLoginPasswordResponse;

import java.util.HashMap;
import java.util.Map;

/** 修改登录密码接口集成 */
public class UpdateLoginPwdActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, IRequestResultCallback {

	/**
	 * Fields for the current, new and confirmation passwords, paired with displayImg, displayImg2
	 * and displayImg3 and toggled by linear_display, linear_display2 and linear_display3.
	 */
	private EditText passwordInput, newPasswordInput, confirmPasswordInput;
	private ImageView displayImg, displayImg2, displayImg3;
	/**
	 * Each flag is false while its field is masked and flips on every tap of its toggle.
	 */
	private boolean oldPasswordVisible = false, newPasswordVisible = false,
			confirmPasswordVisible = false;
	private Button okButton;
	/**
	 * Trimmed values kept from the last OK tap that passed validation, read by
	 * requestUpdateLoginPassword.
	 */
	private String oldPassword, newPassword;
	/**
	 * One filter instance serves all three fields; it keeps no per-field state, so one instance is
	 * enough.
	 */
	private InputFilter spaceFilter = new SpaceInputFilter(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_update_login_pwd);
		initViews();
		initTitle();
	}

	private void initViews() {
		displayImg = (ImageView) findViewById(R.id.display_img);
		displayImg2 = (ImageView)findViewById(R.id.display_img2);
		displayImg3 = (ImageView)findViewById(R.id.display_img3);
		passwordInput = (EditText) findViewById(R.id.editText_password);
		// setFilters replaces the field's whole filter array, leaving spaceFilter as its only
		// filter; the activity also watches the field's text.
		passwordInput.setFilters(new InputFilter[]{spaceFilter});
		passwordInput.addTextChangedListener(this);
		AppUtils.showKeyboardDelayed(this, passwordInput);
		newPasswordInput = (EditText) findViewById(R.id.editText_password2);
		newPasswordInput.setFilters(new InputFilter[]{spaceFilter});
		newPasswordInput.addTextChangedListener(this);
		confirmPasswordInput = (EditText) findViewById(R.id.editText_password3);
		confirmPasswordInput.setFilters(new InputFilter[]{spaceFilter});
		confirmPasswordInput.addTextChangedListener(this);
		okButton = (Button) findViewById(R.id.complete_ok);
		okButton.setOnClickListener(this);

		findViewById(R.id.linear_display).setOnClickListener(this);
		findViewById(R.id.linear_display2).setOnClickListener(this);
		findViewById(R.id.linear_display3).setOnClickListener(this);
	}

	private void initTitle() {
		setTopTitle(getString(R.string.modify_login_pwd));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_display:
			// A masked field is shown as plain text with the highlighted icon; otherwise it is
			// masked again. The flag then flips to match what was applied.
			if (!oldPasswordVisible) {
				displayImg.setBackgroundResource(R.drawable.display_pwd_s);
				passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				displayImg.setBackgroundResource(R.drawable.display_pwd);
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			oldPasswordVisible = oldPasswordVisible ? false : true;
			passwordInput.postInvalidate();
			break;
		case R.id.linear_display2:
			if (!newPasswordVisible) {
				displayImg2.setBackgroundResource(R.drawable.display_pwd_s);
				newPasswordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				displayImg2.setBackgroundResource(R.drawable.display_pwd);
				newPasswordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			newPasswordVisible = newPasswordVisible ? false : true;
			newPasswordInput.postInvalidate();
			break;
		case R.id.linear_display3:
			if (!confirmPasswordVisible) {
				displayImg3.setBackgroundResource(R.drawable.display_pwd_s);
				confirmPasswordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				displayImg3.setBackgroundResource(R.drawable.display_pwd);
				confirmPasswordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			confirmPasswordVisible = confirmPasswordVisible ? false : true;
			confirmPasswordInput.postInvalidate();

			break;
		case R.id.complete_ok:
			oldPassword = passwordInput.getText().toString().trim();
			newPassword = newPasswordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString()
					.trim();
			// Only the first failing check shows a toast. The current password is checked only for
			// emptiness and 6–20 length, not with isPwd; the new one must also pass isPwd.
			if (TextUtils.isEmpty(oldPassword)) {
				ToastUtil.showMessage(this, getString(R.string.input_old_pwd));
			} else if (oldPassword.length() < 6 || oldPassword.length() > 20) {
				ToastUtil.showMessage(this, getString(R.string.old_pwd_ensure));
			}else if (TextUtils.isEmpty(newPassword)) {
				ToastUtil.showMessage(this, getString(R.string.input_new_pwd));
			} else if (newPassword.length() < 6 || newPassword.length() > 20) {
				ToastUtil.showMessage(this, getString(R.string.pwd_desc_01));
			} else if (!VerificationUtil.isPwd(newPassword)) {
				ToastUtil.showMessage(this, getString(R.string.pwd_desc_02));
			} else if (TextUtils.isEmpty(confirmPassword)) {
				ToastUtil
						.showMessage(this, getString(R.string.input_sure_pwd));
			} else if (!VerificationUtil.isPwd(confirmPassword)) {
				// The confirmation goes through isPwd before the equality test. An entry that
				// fails isPwd therefore gets pwd_desc_02 rather than the mismatch message, even
				// when it differs from the new password.
				ToastUtil
						.showMessage(this, getString(R.string.pwd_desc_02));
			} else if (!newPassword.equals(confirmPassword)) {
				ToastUtil
						.showMessage(this, getString(R.string.pwd_not_agreement));
			} else {
				requestUpdateLoginPassword();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 修改登录密码
	 * */
	private void requestUpdateLoginPassword() {
		String userId = getLoginUserId();
		Map<String, String> params = new HashMap<String, String>();
		// The key password carries the current password and newPassword carries the replacement;
		// both go to the server together with userId.
		params.put("password", oldPassword);
		params.put("newPassword", newPassword);
		params.put("userId", userId);
		volleyManager.sendPostRequest(
				"user/updateLoginPassword?",
				UpdateLoginPasswordResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof UpdateLoginPasswordResponse) {
			UpdateLoginPasswordResponse bean = (UpdateLoginPasswordResponse) response;
			// On result code 1 the keyboard is hidden before finish(); no result is set for the
			// caller.
			if (bean.getResultCode() == 1) {
				AppUtils.hideSoftKeyboard(UpdateLoginPwdActivity.this);
				ToastUtil.showMessage(this, getString(R.string.modify_login_pwd_success));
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
		// These values are trimmed here, unlike on the trade-password screens, so a field holding
		// only spaces keeps the button disabled.
		String oldPassword = passwordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		String confrimPassword = confirmPasswordInput.getText().toString()
				.trim();
		// afterTextChanged fires for edits in any of the three fields, so the button state is
		// recomputed from all of them each time.
		if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)
				&& !TextUtils.isEmpty(confrimPassword)) {
			okButton.setBackgroundResource(R.drawable.blue_btn_selector);
			okButton.setClickable(true);
		} else {
			okButton.setBackgroundResource(R.drawable.btn_hui_selector);
			okButton.setClickable(false);
		}
	}
}
