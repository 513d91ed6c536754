/*
 * Changes the login password from three entries: current, new and confirmation, each with its own
 * show/hide toggle. All three fields share one input filter. onClick checks the entries in a fixed
 * order and calls updateLoginPassword, which posts the old and new passwords with the stored user
 * id. On result code 1 the keyboard is hidden, a success message appears and the screen closes;
 * otherwise the server's message is shown.
 */
package cn.jalvevan.xyb.activity.my.usersave.psdManage;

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
import cn.jalvevan.xyb.volley.response.UpdateLoginPasswordResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 */
public class UpdateLoginPwdActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
    private ImageView displayImg, displayImg2, displayImg3;
    private boolean isPwdVisible = false, isPwdVisible2 = false, isPwdVisible3 = false;
    private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
    private String oldPassword, newPassword;
    /**
     * One PwdInputFilter instance, built with this activity, is shared by all three password
     * fields.
     */
    private InputFilter pwdInputFilter = new PwdInputFilter(UpdateLoginPwdActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_update_login_pwd);
        initViews();
        initData();
    }

    private void initViews() {
        displayImg = (ImageView) findViewById(R.id.display_img);
        displayImg2 = (ImageView) findViewById(R.id.display_img2);
        displayImg3 = (ImageView) findViewById(R.id.display_img3);
        oldPwdEdit = (EditText) findViewById(R.id.editText_password);
        // setFilters replaces the whole filter array, so any filters the layout declared for this
        // field, such as a maximum length, no longer apply.
        oldPwdEdit.setFilters(new InputFilter[]{pwdInputFilter});
        AppUtils.showKeyboardDelayed(this, oldPwdEdit);
        newPwdEdit = (EditText) findViewById(R.id.editText_password2);
        newPwdEdit.setFilters(new InputFilter[]{pwdInputFilter});
        confirmPwdEdit = (EditText) findViewById(R.id.editText_password3);
        confirmPwdEdit.setFilters(new InputFilter[]{pwdInputFilter});
        findViewById(R.id.complete_ok).setOnClickListener(this);
        findViewById(R.id.linear_display).setOnClickListener(this);
        findViewById(R.id.linear_display2).setOnClickListener(this);
        findViewById(R.id.linear_display3).setOnClickListener(this);

    }

    private void initData() {
        setTopTitle("修改登录密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_display:
                if (!isPwdVisible) {
                    displayImg.setBackgroundResource(R.drawable.display_pwd_s);
                    oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg.setBackgroundResource(R.drawable.display_pwd);
                    oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Flipped after the change so the flag matches what the field now shows; each of
                // the three fields keeps its own flag.
                isPwdVisible = !isPwdVisible;
                oldPwdEdit.postInvalidate();
                break;
            case R.id.linear_display2:
                if (!isPwdVisible2) {
                    displayImg2.setBackgroundResource(R.drawable.display_pwd_s);
                    newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg2.setBackgroundResource(R.drawable.display_pwd);
                    newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isPwdVisible2 = !isPwdVisible2;
                newPwdEdit.postInvalidate();
                break;
            case R.id.linear_display3:
                if (!isPwdVisible3) {
                    displayImg3.setBackgroundResource(R.drawable.display_pwd_s);
                    confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg3.setBackgroundResource(R.drawable.display_pwd);
                    confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isPwdVisible3 = !isPwdVisible3;
                confirmPwdEdit.postInvalidate();
                break;
            case R.id.complete_ok:
                oldPassword = oldPwdEdit.getText().toString().trim();
                newPassword = newPwdEdit.getText().toString().trim();
                String confirmPassword = confirmPwdEdit.getText().toString().trim();
                // Checks stop at the first failure: old password present and 6 to 20 long, new
                // password present, in range and well formed, confirmation present and well
                // formed, then equal to the new one.
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtil.showMessage(this, "请输入旧密码");
                } else if(oldPassword.length()<6||oldPassword.length()>20){
                    ToastUtil.showMessage(this, "原密码不正确");
                } else if (TextUtils.isEmpty(newPassword)) {
                    ToastUtil.showMessage(this, "请输入新密码");
                } else if (newPassword.length()<6||newPassword.length()>20){
                    ToastUtil.showMessage(this, "密码长度6-20个字符之间");
                } else if (!VerificationUtil.isPwd(newPassword)) {
                    ToastUtil.showMessage(this, "密码由数字、英文字母或下划线组成");
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtil.showMessage(this, "请输入确认密码");
                } else if (!VerificationUtil.isPwd(confirmPassword)) {
                    ToastUtil.showMessage(this, "密码由数字、英文字母或下划线组成");
                } else if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.showMessage(this, "密码与确认密码不一致");
                } else {
                    updateLoginPassword();
                }
                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }

    }

    /**
     * 修改登录密码
     */
    private void updateLoginPassword() {
        String userId = getLoginUserId();
        Map<String, String> mMap = new HashMap<>();
        // The current password goes under the key "password" and the replacement under
        // "newPassword".
        mMap.put("password", oldPassword);
        mMap.put("newPassword", newPassword);
        mMap.put("userId", userId);
        // Unlike the other password screens, this request does not first check that the user id is
        // non-empty.
        VolleyManager.getInstance(this).sendPostRequest("user/updateLoginPassword?", UpdateLoginPasswordResponse.class, mMap, false, this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T baseBean) {
        if (baseBean instanceof UpdateLoginPasswordResponse) {
            UpdateLoginPasswordResponse mPasswordResponse = (UpdateLoginPasswordResponse) baseBean;
            if (mPasswordResponse.getResultCode() == 1) {
                AppUtils.hideSoftKeyboard(UpdateLoginPwdActivity.this);
                ToastUtil.showMessage(UpdateLoginPwdActivity.this, "修改登录密码成功");
                // No setResult is called, so the caller gets the default result, RESULT_CANCELED,
                // even on success.
                finish();
            } else {
                ToastUtil.showMessage(UpdateLoginPwdActivity.this, mPasswordResponse.getMessage());
            }
        }

    }

    @Override
    public void onGsonRequestError(Object s) {

    }

}
