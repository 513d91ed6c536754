/*
 * Lets a logged-in user replace the trade password. Two password fields share one input filter and
 * each has an eye toggle that switches it between masked and plain text. On confirm, the new
 * password and its confirmation are checked in a fixed order, and the first failing check shows a
 * toast. If every check passes, the password and the user id are sent as a POST request, and this
 * activity is the callback for the response. A result code of 1 finishes the screen with
 * RESULT_OK. Any other code shows the server's message and keeps the screen open.
 */
package cn.jalvevan.xyb.activity.my.usersave.psdManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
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
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.UpdateTradePasswordResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is both the click handler for its rows and the IRequestResultCallback passed to
 * VolleyManager, so the server's answer comes back to onGsonRequestSuccess here.
 */
public class UpdateTradePwdActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback{

	private ImageView newPwdEye;
	private ImageView confirmPwdEye;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	/**
	 * Assigned in onClick just before submitNewPassword reads it, so the value sent is always the
	 * one that passed validation.
	 */
	private String newPassword;

	private boolean defaultFlag = false;
	/**
	 * These flags start false, meaning masked, and each tap on the matching toggle flips one of
	 * them after the icon and transformation are switched.
	 */
	private boolean newPwdShown = false;
	private boolean confirmPwdShown = false;
	/**
	 * One filter instance is set on both fields, so both apply the same input rule.
	 */
	private InputFilter passwordFilter = new PasswordInputFilter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_update_trading_pwd);
		initViews();
		initTitle();
	}
	
	private void initViews() {
		newPwdEye = (ImageView) findViewById(R.id.display_img);
		confirmPwdEye = (ImageView) findViewById(R.id.display_img2);
		
		newPwdEdit = (EditText) findViewById(R.id.editText_password2);
		newPwdEdit.setFilters(new InputFilter[] {passwordFilter});
		AppUtils.showKeyboardDelayed(UpdateTradePwdActivity.this, newPwdEdit);

		confirmPwdEdit = (EditText) findViewById(R.id.editText_password3);
		confirmPwdEdit.setFilters(new InputFilter[] {passwordFilter});

		findViewById(R.id.complete_ok).setOnClickListener(this);
		findViewById(R.id.linear_display).setOnClickListener(this);
		findViewById(R.id.linear_display2).setOnClickListener(this);
		findViewById(R.id.linear_display3).setOnClickListener(this);
	}
	
	private void initTitle() {
		setTopTitle("修改交易密码");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.linear_display2:
			// While masked, HideReturnsTransformationMethod shows the characters as typed, and the
			// eye icon switches to its selected drawable. PasswordTransformationMethod masks them
			// again.
			if(!newPwdShown){
				newPwdEye.setBackgroundResource(R.drawable.display_pwd_s);
				newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				}else{
				newPwdEye.setBackgroundResource(R.drawable.display_pwd);
				newPwdEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				}
				newPwdShown = !newPwdShown;
				// Redraws the field with the new transformation.
				newPwdEdit.postInvalidate();
			break;
		case R.id.linear_display3:
			if(!confirmPwdShown){
				confirmPwdEye.setBackgroundResource(R.drawable.display_pwd_s);
				confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				}else{
				confirmPwdEye.setBackgroundResource(R.drawable.display_pwd);
				confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				}
				confirmPwdShown = !confirmPwdShown;
				confirmPwdEdit.postInvalidate();
			break;
		case R.id.complete_ok:
			
			// The text is trimmed before any check, so " abc123 " is tested and sent as "abc123".
			newPassword = newPwdEdit.getText().toString().trim();
			String confirmPassword = confirmPwdEdit.getText().toString().trim();

			if (TextUtils.isEmpty(newPassword)) {
				ToastUtil.showMessage(UpdateTradePwdActivity.this, "请输入新密码");
				return;
			}

			// The length is measured after trimming: "abc12" (5) and a 21-character entry are both
			// rejected, while lengths 6 through 20 continue.
			if (newPassword.length() < 6 || newPassword.length() > 20) {
				ToastUtil.showMessage(UpdateTradePwdActivity.this, "密码长度6-20个字符之间");
				return;
			}

			if (!VerificationUtil.isPwd(newPassword)) {
				ToastUtil.showMessage(UpdateTradePwdActivity.this, "密码由数字、英文字母或下划线组成");
				return;
			}
			
			// The confirmation is only looked at after the new password passes every rule, so an
			// empty confirmation is reported only for an otherwise valid password.
			if (TextUtils.isEmpty(confirmPassword)) {
				ToastUtil.showMessage(UpdateTradePwdActivity.this, "请输入确认密码");
				return;
			}

			// equals is case-sensitive, so "Abc123" and "abc123" count as different.
			if (!newPassword.equals(confirmPassword)) {
				ToastUtil.showMessage(UpdateTradePwdActivity.this, "密码与确认密码不一致");
				return;
			}

			submitNewPassword();
			
		}
	}
	
	/**
	 * Builds the form parameters from the validated newPassword and the logged-in user id, and
	 * asks VolleyManager to parse the reply into UpdateTradePasswordResponse.
	 */
	private void submitNewPassword(){
        String userId = getLoginUserId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("newPassword", newPassword);
        params.put("userId", userId);
        VolleyManager.getInstance(this).sendPostRequest("user/updateTradePassword?", 
        		UpdateTradePasswordResponse.class, params, false, this);
	}


	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// The callback is generic, so the type check keeps responses of other classes from being
		// cast.
		if (response instanceof UpdateTradePasswordResponse){
			UpdateTradePasswordResponse updateTradePasswordResponse = (UpdateTradePasswordResponse) response;
            if (updateTradePasswordResponse.getResultCode() == 1){
                // On success the keyboard is hidden before finish, and the empty Intent with
                // RESULT_OK tells the caller the change went through.
                AppUtils.hideSoftKeyboard(this);
                ToastUtil.showMessage(this, "修改交易密码成功");
                setResult(RESULT_OK, new Intent());
                finish();
            }else {
            	ToastUtil.showMessage(this, updateTradePasswordResponse.getMessage());
            }
		}
		
	}

	@Override
	public void onGsonRequestError(Object volleyError) {
	}

}
