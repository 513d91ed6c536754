/*
 * Changes the logged-in user's password. The screen has two fields with independent show/hide
 * toggles and a validated submit that posts user/updatePassword with the stored user id. The reply
 * handler closes the screen with RESULT_OK on resultCode 1.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.ResetPasswordResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 */
public class UpdatePassWordActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

	private EditText pwdEdit;
	private EditText confirmEdit;
	private ImageView displayImg;
	private ImageView displayImg2;
	/**
	 * 密码显示开关
	 */
	private boolean pwdVisible = false;
	/**
	 * Tracks the masking of the confirmation field separately from pwdVisible, so each field
	 * toggles on its own.
	 */
	private boolean confirmVisible = false;

	private String password;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentViewWithTop(R.layout.activity_update_password);

		initViews();
		initData();
	}

	private void initViews() {
		displayImg = (ImageView) findViewById(R.id.display_img);
		displayImg2 = (ImageView) findViewById(R.id.display_img2);

		pwdEdit = (EditText) findViewById(R.id.editText_password);
		confirmEdit = (EditText) findViewById(R.id.editText_password2);
		// The submit button is always clickable; all checking happens in onClick.
		findViewById(R.id.complete_ok).setOnClickListener(this);
		findViewById(R.id.linear_display).setOnClickListener(this);
		findViewById(R.id.linear_display2).setOnClickListener(this);
	}

	private void initData() {
		setTopTitle(getString(R.string.modify_pwd));
	}

	@Override
	public void onClick(View vId) {
		switch (vId.getId()) {
			case R.id.linear_display:
				// HideReturnsTransformationMethod shows plain text and
				// PasswordTransformationMethod masks it; the flag is flipped after the swap so it
				// matches the new state.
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
			case R.id.linear_display2:
				if (!confirmVisible) {
					displayImg2.setBackgroundResource(R.drawable.display_pwd_s);
					confirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					displayImg2.setBackgroundResource(R.drawable.display_pwd);
					confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				confirmVisible = !confirmVisible;
				confirmEdit.postInvalidate();
				break;
			case R.id.complete_ok:
				// Checks run in order: password empty, length 6 to 20 after trimming, isPwd,
				// confirmation empty, then equality. The confirmation gets no pattern check of its
				// own, but it must equal a password that passed. For example, "abc123" and
				// "abc124" pass every check except the last one.
				password = pwdEdit.getText().toString().trim();
				String confirmpassword = confirmEdit.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					ToastUtil.showMessage(this, getString(R.string.input_pwd_tip));
					break;
				}

				if (password.length() < 6 || password.length() > 20) {
					ToastUtil.showMessage(this, getString(R.string.pwd_desc_01));
					break;
				}

				if (!VerificationUtil.isPwd(password)) {
					ToastUtil.showMessage(this, getString(R.string.pwd_desc_02));
					break;
				}
				if (TextUtils.isEmpty(confirmpassword)) {
					ToastUtil.showMessage(this, getString(R.string.input_sure_pwd));
					break;
				}
				if (!password.equals(confirmpassword)) {
					ToastUtil.showMessage(this, getString(R.string.pwd_not_agreement));
					break;
				}

				requestUpdatePassword();
				break;
		}
	}

	private void requestUpdatePassword() {
		String userId = getLoginUserId();
		// With no stored user id, nothing is sent and no message is shown.
		if (!TextUtils.isEmpty(userId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", password);
			params.put("userId", userId);

			volleyManager.sendPostRequest("user/updatePassword?", ResetPasswordResponse.class, params, false, this);
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T t) {
		if (t instanceof ResetPasswordResponse) {
			ResetPasswordResponse resetPasswordResponse = (ResetPasswordResponse) t;

			// resultCode 1 closes the screen without a toast; any other code shows the server's
			// message and keeps the input.
			if (resetPasswordResponse.getResultCode() == 1) {
				AppUtils.hideSoftKeyboard(this);
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				ToastUtil.showMessage(this, resetPasswordResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object t) {
	}

}
