/*
 * Lets the user choose a payment password: the first field and its confirmation are entered, each
 * field's plain-text visibility can be toggled, and the value is posted to user/setTradePassword.
 * On a successful reply it stores the is_trade_password flag, returns RESULT_OK to the caller and
 * closes. The password field holds the checked value between the click that validates it and
 * requestSetTradePassword, which sends it.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.SetTradePasswordResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>标题：设置支付密码界面</p>
 */
public class SettingPayPwdActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback{

    /** 设置新密码 */
    private EditText passwordEditText;
    /** 确认密码 */
    private EditText confirmPasswordEditText;
    /** 明文密码展示图标1 */
    private ImageView displayImage;
    /** 明文密码展示图标2 */
    private ImageView displayImage2;
    /** 是否显示明文密码1 */
    private boolean passwordVisible = false;
    /** 是否显示明文密码2 */
    private boolean confirmPasswordVisible = false;
    /** 用户设置的支付密码 */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before super.onCreate and setContentView, because window
        // features cannot be changed once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pay_pwd);
        initViews();
	}

    /**
     * 初始化各控件
     */
    private void initViews() {
        displayImage = (ImageView)findViewById(R.id.display_img);
        displayImage2 = (ImageView)findViewById(R.id.display_img2);
        findViewById(R.id.verified_ok).setOnClickListener(this);
        passwordEditText = (EditText) findViewById(R.id.editText_password);
        // The keyboard is asked to open for the first field as soon as the screen is built.
        AppUtils.showKeyboardDelayed(this,passwordEditText);
        confirmPasswordEditText = (EditText) findViewById(R.id.editText_password2);
        findViewById(R.id.linear_display).setOnClickListener(this);
        findViewById(R.id.linear_display2).setOnClickListener(this);
        findViewById(R.id.top_bar_left_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Four ids are handled, and any other view id does nothing.
        switch(v.getId()){
            // 返回上一界面
            case R.id.top_bar_left_btn:
                finish();
                break;
            // 确定设置
            case R.id.verified_ok:
                // Both inputs are trimmed, so surrounding spaces neither count toward the length
                // nor break the match between the two fields.
                password = passwordEditText.getText().toString().trim();
                String confirmPassword = confirmPasswordEditText.getText().toString().trim();
                // The checks run in this order and stop at the first failure, so the user sees a
                // single toast per tap and the request is sent only after every check passes.
                if(TextUtils.isEmpty(password)){
                    ToastUtil.showMessage(this, getString(R.string.pwd_not_null));
                }else if(password.length() < 6 || password.length() > 20){
                    ToastUtil.showMessage(this, getString(R.string.pwd_desc_01));
                }else if (!VerificationUtil.isPwd(password)) {
                    ToastUtil.showMessage(this, getString(R.string.pwd_desc_02));
                }else if(TextUtils.isEmpty(confirmPassword)){
                    ToastUtil.showMessage(this, getString(R.string.sure_pwd_not_null));
                }else if(!password.equals(confirmPassword)){
                    ToastUtil.showMessage(this, getString(R.string.pwd_not_agreement));
                }else{
                    requestSetTradePassword();
                }
                break;
            // 显示密码1
            case R.id.linear_display:
                // The flag holds the current state: when it is false the field is switched to
                // plain text with the highlighted icon, and when it is true it is masked again.
                if (!passwordVisible) {
                    displayImage.setBackgroundResource(R.drawable.display_pwd_s);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImage.setBackgroundResource(R.drawable.display_pwd);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The flag flips only after the views are updated, so the next tap goes the other
                // way.
                passwordVisible = !passwordVisible;
                // The field is redrawn so the new transformation shows at once.
                passwordEditText.postInvalidate();
                break;
            // 显示密码2
            case R.id.linear_display2:
                if (!confirmPasswordVisible) {
                    displayImage2.setBackgroundResource(R.drawable.display_pwd_s);
                    confirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImage2.setBackgroundResource(R.drawable.display_pwd);
                    confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The confirm field keeps its own flag, so the two fields toggle independently.
                confirmPasswordVisible = !confirmPasswordVisible;
                confirmPasswordEditText.postInvalidate();
                break;
        }
    }

    /**
     * 设置支付密码
     */
    private void requestSetTradePassword() {
        // The userId comes from the logged-in session and the password from the last value that
        // passed validation.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("password", password);
        volleyManager.sendPostRequest("user/setTradePassword?", SetTradePasswordResponse.class,
                params, false, SettingPayPwdActivity.this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        // Replies of any other type are ignored.
        if (result instanceof SetTradePasswordResponse) {
            SetTradePasswordResponse response = (SetTradePasswordResponse) result;
            // A resultCode of 1 means success. Any other code shows the server's message and keeps
            // the screen open so the user can try again.
            if (response.getResultCode() == 1) {
                ToastUtil.showMessage(SettingPayPwdActivity.this,
                        getString(R.string.pay_pwd_success));
                // Saves the is_trade_password flag so other screens can tell that a payment
                // password now exists.
                mPreHelper.put("is_trade_password",true);
                // RESULT_OK with an empty Intent tells the caller that setup finished.
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                ToastUtil.showMessage(SettingPayPwdActivity.this,
                        response.getMessage());
            }
        }
    }

    /**
     * Request errors are not handled here, so the screen stays as it is with no message.
     */
    @Override
    public void onGsonRequestError(Object errorObject) {
    }
}
