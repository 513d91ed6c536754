/*
 * Sets the trade password for the logged-in user from two matching entries, each with its own
 * show/hide toggle. onClick validates both fields and calls setTradePassword, which posts the
 * password with the stored user id. On result code 1, onGsonRequestSuccess marks is_trade_password
 * as true in preferences, returns RESULT_OK and closes; other codes show the server's message. The
 * launching intent can also ask for the inherited mDialog to appear at once.
 */
package cn.jalvevan.xyb.activity.my.usersave.psdManage;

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
import cn.jalvevan.xyb.volley.response.SetTradePasswordResponse;

import java.util.HashMap;
import java.util.Map;

public class SetTradePwdActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback{

    private ImageView displayImg,displayImg2;
    private EditText editPassword,editPassword2;
    private boolean isPwdVisible = false,isPwdVisible2 = false;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_settradepwd);
        initViews();
        initData();
        // getIntExtra falls back to 0 when the extra is missing, so only an explicit value of
        // exactly 1000 shows the dialog.
        if(getIntent().getIntExtra("dialog",0)==1000){
            mDialog.show();
        }
    }

    private void initViews(){
        displayImg = (ImageView)findViewById(R.id.display_img);
        displayImg2 = (ImageView)findViewById(R.id.display_img2);
        findViewById(R.id.verified_ok).setOnClickListener(this);
        editPassword=(EditText)findViewById(R.id.editText_password);
        // Brings up the soft keyboard on the first password field as soon as the screen opens.
        AppUtils.showKeyboardDelayed(this, editPassword);
        editPassword2=(EditText)findViewById(R.id.editText_password2);
        findViewById(R.id.linear_display).setOnClickListener(this);
        findViewById(R.id.linear_display2).setOnClickListener(this);
    }

    private void initData(){
        setTopTitle("设置交易密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_display:
                if (!isPwdVisible) {
                    displayImg.setBackgroundResource(R.drawable.display_pwd_s);
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg.setBackgroundResource(R.drawable.display_pwd);
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The flag is flipped after updating icon and transformation, so it always
                // describes what the field now shows.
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
            case R.id.verified_ok:
                // Stored in a field because setTradePassword reads it; only the first entry is
                // sent, the second is just for comparison.
                password=editPassword.getText().toString().trim();
                String password2=editPassword2.getText().toString().trim();
                // First failing check wins: empty, length outside 6 to 20 after trim, disallowed
                // characters, empty confirmation, then mismatch.
                if (TextUtils.isEmpty(password)){
                    ToastUtil.showMessage(this, "密码不能为空");
                }else if(password.length()<6||password.length()>20){
                    ToastUtil.showMessage(this, "密码长度6-20个字符之间");
                } else if (!VerificationUtil.isPwd(password)) {
                    ToastUtil.showMessage(this, "密码由数字、英文字母或下划线组成");
                }else if (TextUtils.isEmpty(password2)){
                    ToastUtil.showMessage(this, "确认密码不能为空");
                }else if (!password.equals(password2)){
                    ToastUtil.showMessage(this, "密码与确认密码不一致");
                }else{
                    setTradePassword();
                }
                break;
        }
    }

    /**
     * 设置交易密码
     */
    private void setTradePassword() {
        Map<String, String> mMap = new HashMap<>();
        // The user id is sent as returned, with no empty check before the request.
        mMap.put("userId", getLoginUserId());
        mMap.put("password", password);
        VolleyManager.getInstance(this).sendPostRequest("user/setTradePassword?", SetTradePasswordResponse.class, mMap, false, this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T baseBean) {
        if (baseBean instanceof SetTradePasswordResponse){
            SetTradePasswordResponse mResponse=(SetTradePasswordResponse)baseBean;
            if (mResponse.getResultCode()==1) {
                ToastUtil.showMessage(this, "交易密码设置成功");
                // The flag is saved before finish so the stored state already shows a trade
                // password exists once this screen closes.
                mPreHelper.put("is_trade_password", true);
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            } else {
                ToastUtil.showMessage(this,mResponse.getMessage());
            }
        }

    }

    @Override
    public void onGsonRequestError(Object s) {

    }
}
