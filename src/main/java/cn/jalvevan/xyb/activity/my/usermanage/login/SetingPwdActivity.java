/*
 * Collects a password and an optional referral code for the phone number and code handed over by
 * the launching intent, checks the password on the device, then posts a registration request.
 * onClick validates the input and calls submitRegister, which builds the form from fields and
 * stored preferences. The network layer answers through onGsonRequestSuccess, which on result code
 * 1 saves the new user's details, returns RESULT_OK and closes the screen. tjCheckState decides
 * whether the referral field is read at all. Opening the login screen from here also ends this
 * screen with RESULT_OK once that screen returns data.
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
import android.widget.RelativeLayout;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.RegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class SetingPwdActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
    private EditTextLayout editPwd;
    private RelativeLayout linearDisplay;
    private boolean isPwdVisible = false;
    private ImageView displayImg;
    private String mobilePhone;
    private String password;
    private String code;
    private RelativeLayout tjCodeLayout;
    /**
     * Only 0 (unchecked, referral row hidden) and 1 (checked, row shown) are ever assigned, by the
     * tj_check_linear toggle.
     */
    private int tjCheckState=0;//推荐码选框
    private ImageView tjCheckImg;
    private EditText tjCodeEdit;
    /**
     * Recomputed on every submit click, so it is the empty string whenever the box is unchecked,
     * even if text was typed earlier.
     */
    private String referrer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_seting_pwd);
        initViews();
        initData();
    }

    private void initViews(){
        findViewById(R.id.next_ok).setOnClickListener(this);
        findViewById(R.id.login_bn).setOnClickListener(this);
        editPwd=(EditTextLayout)findViewById(R.id.editText_pwd);
        editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editPwd.setHint("6-20位，可包含英文数字");
        editPwd.initView();
        linearDisplay=(RelativeLayout)findViewById(R.id.linear_display);
        linearDisplay.setOnClickListener(this);
        displayImg=(ImageView)findViewById(R.id.display_img);
        tjCheckImg=(ImageView)findViewById(R.id.tj_check);
        tjCodeLayout=(RelativeLayout)findViewById(R.id.tj_code_telative);
        tjCodeEdit=(EditText)findViewById(R.id.editText_tjm_code);
        findViewById(R.id.tj_check_linear).setOnClickListener(this);
    }

    private void initData(){
        setTopTitle("注册");
        // getStringExtra yields null when an extra is absent, and such nulls go into the
        // registration form unchanged.
        mobilePhone=getIntent().getStringExtra("mobilePhone");
        code=getIntent().getStringExtra("code");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_ok:
                password=editPwd.getText().toString().trim();
                // The referrer is read before the password checks, so it is fixed even when
                // validation fails and nothing is sent.
                referrer=tjCheckState==1?tjCodeEdit.getText().toString().trim():"";
                if (TextUtils.isEmpty(password)){
                    ToastUtil.showMessage(this, "新密码框不能为空");
                }else if (password.length()<6||password.length()>20){
                    ToastUtil.showMessage(this, "密码长度6-20个字符之间");
                } else if (!VerificationUtil.isPwd(password)) {
                    ToastUtil.showMessage(this,"密码由数字、英文字母或下划线组成");
                }else{
                    submitRegister();
                }
                break;
            case R.id.linear_display:
                if (!isPwdVisible) {
                    displayImg.setBackgroundResource(R.drawable.display_pwd_s);
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg.setBackgroundResource(R.drawable.display_pwd);
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The flag flips after the switch so it records what is now shown; postInvalidate
                // then asks for a redraw with the new transformation.
                isPwdVisible = !isPwdVisible;
                editPwd.postInvalidate();
                break;
            case R.id.login_bn:
                Intent intent=new Intent(SetingPwdActivity.this,LoginActivity.class);
                // Request code 1 is what onActivityResult matches to close this screen too.
                startActivityForResult(intent,1);
                break;
            case R.id.tj_check_linear:
                if(tjCheckState==0){
                    tjCheckState=1;
                    tjCheckImg.setBackgroundResource(R.drawable.yixuanzhi);
                    tjCodeLayout.setVisibility(View.VISIBLE);
                }else{
                    tjCheckState=0;
                    tjCheckImg.setBackgroundResource(R.drawable.kexuanzhi);
                    tjCodeLayout.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * 注册
     */
    private void submitRegister() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("code",code);
        mMap.put("password",password);
        mMap.put("mobilePhone",mobilePhone);
        mMap.put("referrer",referrer);
        // The credit score is stored as an int and converted to a string because every form value
        // is a String.
        mMap.put("creditScore", Integer.toString(mPreHelper.getCreditScore()));
        mMap.put("evaluateDate", mPreHelper.getEvaluateDate());
        // The channel is read from the UMENG_CHANNEL meta-data entry in the app manifest.
        String channelType=AppUtils.getMetaDataString(this, "UMENG_CHANNEL");
        mMap.put("channelType",channelType);
        VolleyManager.getInstance(this).sendPostRequest("user/register?", RegisterResponse.class, mMap, false,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-null returned data and request code 1 are tested; resultCode is not examined.
        if (data!=null&&requestCode==1){
            setResult(Activity.RESULT_OK,new Intent());
            finish();
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T baseBean) {
        if (baseBean instanceof RegisterResponse) {
            RegisterResponse mRegisterResponse = (RegisterResponse) baseBean;
            // Result code 1 means success; any other code shows the server's message and keeps the
            // screen open.
            if (mRegisterResponse.getResultCode() == 1) {
                mPreHelper.put("login_userid", mRegisterResponse.user.id);
                mPreHelper.put("login_mobilePhone", mobilePhone);
                // Written to noClearPreHelper, a separate store from mPreHelper that the other
                // keys go to.
                noClearPreHelper.put("next_mobilePhone", mobilePhone);
                mPreHelper.put("login_password", "password");
                mPreHelper.put("recommend_code",mRegisterResponse.user.recommendCode);
                AppUtils.hideSoftKeyboard(this);
                ToastUtil.showMessage(this, "注册成功");
                setResult(Activity.RESULT_OK,new Intent());
                // finish only schedules closing, so the analytics map below is still built, after
                // the preferences above have been written.
                finish();

                HashMap<String, String> map = new HashMap<>();
                map.put("用户名", getLoginMobilePhone());
                map.put("用户ID", getLoginUserId());
                map.put("手机号码", getLoginMobilePhone());
                map.put("事件名称", "注册成功");
                map.put("发生时间", DateUtil.getCurrentDate());
                com.umeng.a.g.a(this, "event_register_success", map);
            } else {
                ToastUtil.showMessage(this, mRegisterResponse.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object s) {

    }
}
