/*
 * The real-name verification screen. The user enters a name and an ID number, the entries are
 * checked locally, and they are posted to user/authRealName. When the reply confirms the identity,
 * it records an analytics event, saves the name and the is_identity_auth flag, and then either
 * returns RESULT_OK or prompts for the missing payment password. A failed reply shows the server
 * message in a NoticeDialog that the user dismisses.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AuthRealNameResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>标题：实名认证界面</p>
 */
public class VerifiedActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback{

    /** 输入客户真实姓名 */
    private EditText nameEditText;
    /** 输入客户身份证ID */
    private EditText numberEditText;
    /** 客户身份证ID */
    private String idNumber;
    /** 客户真实姓名 */
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verified);
        initViews();
        // loadData has an empty body, so the screen starts with empty fields.
        loadData();
	}

    /**
     * 初始化各控件
     */
    private void initViews() {
        nameEditText = (EditText)findViewById(R.id.editText_name);
        AppUtils.showKeyboardDelayed(this,nameEditText);
        numberEditText =(EditText) findViewById(R.id.editText_number);
        findViewById(R.id.verified_ok).setOnClickListener(this);
        findViewById(R.id.top_bar_left_btn).setOnClickListener(this);
    }

    private void loadData(){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回上一界面
            case R.id.top_bar_left_btn:
                finish();
                break;
            // 提交请求
            case R.id.verified_ok:
                // The trimmed values are stored in fields so requestAuthRealName can send them.
                realName = nameEditText.getText().toString().trim();
                idNumber = numberEditText.getText().toString().trim();
                // The ID check runs before the emptiness checks, but its message is used only
                // after both fields are known to be non-empty.
                String errMsg = VerificationUtil.IDCardValidate(idNumber);
                // The first failing check shows one toast. An empty string from IDCardValidate
                // means the ID passed.
                if (realName.length()<1){
                    ToastUtil.showMessage(VerifiedActivity.this, getString(R.string.fill_real_name));
                } else if (idNumber.length() < 1) {
                    ToastUtil.showMessage(VerifiedActivity.this, getString(R.string.fill_identificatio_number));
                }else if(!"".equals(errMsg)){
                    // 输入身份证格式错误
                    ToastUtil.showMessage(VerifiedActivity.this,  errMsg);
                }else{
                    requestAuthRealName();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 实名认证
     */
    private void requestAuthRealName() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        // Spaces inside the name are also removed before sending, so "Li Ming" is sent as
        // "LiMing".
        params.put("realName", realName.replace(" ", ""));
        // Concatenating with "" turns a null into the text "null", although idNumber has already
        // been checked as non-empty here.
        params.put("idNumber", "" + idNumber);
        volleyManager.sendPostRequest("user/authRealName?", AuthRealNameResponse.class,
                params, false, VerifiedActivity.this);
    }

    /**
     * level selects the dialog image. isClose decides whether confirming the dialog runs
     * VerifiedClickListener or just closes the dialog.
     */
    private void showResultDialog(String title, int level, final boolean isClose){
        NoticeDialog authNotice  = new NoticeDialog(this);
        authNotice.show();
        authNotice.setImage(level);
        authNotice.setLeftContent(title);
        authNotice.setKnowText(getString(R.string.sure));
        // Only the success prompt passes isClose=true, and error messages use false.
        if (isClose){
            authNotice.setKnowListener(new VerifiedClickListener(this));
        }else{
            authNotice.setKnowListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1 that carries data closes this screen with RESULT_OK,
        // passing success up to the caller.
        if (data!=null&&requestCode==1) {
            setResult(RESULT_OK,new Intent());
            finish();
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result instanceof AuthRealNameResponse) {
            AuthRealNameResponse response = (AuthRealNameResponse) result;
            // A resultCode of 1 with isIdentityAuth false does nothing, and the screen stays open
            // with no message.
            if (response.getResultCode() == 1) {
                if(response.isIdentityAuth){
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.username),getLoginMobilePhone());
                    map.put(getString(R.string.user_id),getLoginUserId());
                    map.put(getString(R.string.phone_number),getLoginMobilePhone());
                    // The event's time key holds the success text, and the occurrence key holds
                    // the current date.
                    map.put(getString(R.string.event_time),getString(R.string.authentication_success));
                    map.put(getString(R.string.occurrence_time),DateUtil.getCurrentDate());
                    com.umeng.a.g.a(VerifiedActivity.this,"event_realname_success",map);
                    mPreHelper.put("real_name",realName);
                    mPreHelper.put("is_identity_auth",true);
                    // When a payment password already exists, the screen closes straight away.
                    // Otherwise the dialog asks the user to set one.
                    if (mPreHelper.get("is_trade_password",false)){
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }else{
                        showResultDialog(getString(R.string.authentication_success_for_pwd),
                                R.drawable.dialog_bg2,true);
                    }
                }
            } else {
                // Server errors use the dialog_bg3 image, and confirming the dialog only closes
                // it.
                showResultDialog(response.getMessage(),
                        R.drawable.dialog_bg3,false);
            }
        }
    }

    /**
     * Network errors are not shown, so the user can submit again.
     */
    @Override
    public void onGsonRequestError(Object errorObject) {
    }
}
