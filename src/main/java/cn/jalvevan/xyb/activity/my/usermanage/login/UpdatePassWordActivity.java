/*
 * Lets a signed-in user set a new login password by typing it twice, with a show/hide toggle on
 * each field. onClick runs a chain of checks and, when all pass, calls updatePassword, which posts
 * the new password with the stored user id. onGsonRequestSuccess returns RESULT_OK and closes on
 * result code 1, and shows the server's message otherwise.
 */
package cn.jalvevan.xyb.activity.my.usermanage.login;

import android.app.Activity;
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
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.ResetPasswordResponse;

import java.util.HashMap;
import java.util.Map;

//修改密码
public class UpdatePassWordActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
    private String password;
    private ImageView displayImg,displayImg2;
    private EditText editPassword,editPassword2;
    /**
     * Each flag belongs to its own field, so the two fields can be shown or hidden independently.
     */
    private boolean isPwdVisible = false,isPwdVisible2=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_update_password);
        initViews();
        initData();
    }

    private void initViews(){
        displayImg = (ImageView)findViewById(R.id.display_img);
        displayImg2 = (ImageView)findViewById(R.id.display_img2);
        editPassword=(EditText)findViewById(R.id.editText_password);
        editPassword2=(EditText)findViewById(R.id.editText_password2);
        findViewById(R.id.complete_ok).setOnClickListener(this);
        findViewById(R.id.linear_display).setOnClickListener(this);
        findViewById(R.id.linear_display2).setOnClickListener(this);
    }

    private void initData(){
        setTopTitle("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_display:
                if (!isPwdVisible) {
                    displayImg.setBackgroundResource(R.drawable.display_pwd_s);
                    // HideReturnsTransformationMethod shows the characters in plain text;
                    // PasswordTransformationMethod masks them again.
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg.setBackgroundResource(R.drawable.display_pwd);
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isPwdVisible = !isPwdVisible;
                editPassword.postInvalidate();
                break;
            case R.id.linear_display2:
                if (!isPwdVisible2) {
                    displayImg2.setBackgroundResource(R.drawable.display_pwd_s);
                    editPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg2.setBackgroundResource(R.drawable.display_pwd);
                    editPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isPwdVisible2 = !isPwdVisible2;
                editPassword2.postInvalidate();
                break;
            case R.id.complete_ok:
                // Kept in a field because updatePassword reads it later; the confirmation only
                // needs to live in this click.
                password = editPassword.getText().toString().trim();
                String password2=editPassword2.getText().toString().trim();
                // Checks run in order and only the first failure is shown, e.g. "abc" gets the
                // length message before the confirmation is looked at.
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showMessage(this, "请输入密码");
                } else if(password.length()<6||password.length()>20){
                    ToastUtil.showMessage(this, "密码长度6-20个字符之间");
                } else if (!VerificationUtil.isPwd(password)) {
                    ToastUtil.showMessage(this, "密码由数字、英文字母或下划线组成");
                }else if (TextUtils.isEmpty(password2)) {
                    ToastUtil.showMessage(this, "请输入确认密码");
                } else if (!password.equals(password2)){
                    ToastUtil.showMessage(this, "密码与确认密码不一致");
                }else {
                    updatePassword();
                }
                break;
        }
    }

    /**
     * 设置登录密码
     */
    private void updatePassword() {
        String userId = getLoginUserId();
        // With an empty or null user id nothing is sent and no message appears.
        if (!TextUtils.isEmpty(userId)) {
            Map<String, String> mMap = new HashMap<>();
            mMap.put("password", password);
            mMap.put("userId", userId);

            VolleyManager.getInstance(this).sendPostRequest("user/updatePassword?", ResetPasswordResponse.class, mMap, false, this);
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T baseBean) {
        if (baseBean instanceof ResetPasswordResponse) {
            ResetPasswordResponse mResetPwdResponse = (ResetPasswordResponse) baseBean;
            if (mResetPwdResponse.getResultCode() == 1) {
                // No success toast here; the caller only learns of success through RESULT_OK.
                AppUtils.hideSoftKeyboard(UpdatePassWordActivity.this);
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            } else {
                ToastUtil.showMessage(this, mResetPwdResponse.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object s) {

    }
}
