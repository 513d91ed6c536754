/*
 * Resets a forgotten password by phone. The user asks for an SMS code, then enters it with a new
 * password and submits them. Button clicks check the inputs locally and send one of two POST
 * requests. onGsonRequestSuccess tells the two responses apart by type. A successful code request
 * disables the resend control and starts a one-second timer task built with this activity. A
 * successful reset writes the returned user fields and login token to preferences, marks the user
 * logged in, and finishes with RESULT_OK. The SMS receiver registered in initPage and the timer
 * are both released in onDestroy.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.ForgetPasswordResponse;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback  {
    EditTextLayout phoneInput;
    EditTextLayout codeInput;
    TextView sendCodeText;
    LinearLayout sendAgainLayout;
    EditTextLayout pwdInput;

    private RelativeLayout displayToggleLayout;
    private ImageView displayImage;

    /**
     * Tracks whether the password is shown in clear text; onClick flips it after swapping the icon
     * and transformation.
     */
    private boolean passwordVisible = false;

    Button loginButton;

    int countdown = 0;
    private static final int COUNTDOWN_SECONDS = 61;

    private BroadcastReceiver smsReceiver;
    private IntentFilter smsFilter;

    /**
     * Built at field initialisation, so it exists before onCreate runs.
     */
    Handler handler = new ForgetPwdHandler(this);
    private String mobilePhone;
    private String verifyCode;
    private String password;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Empty by default so the isEmpty check in initViews skips prefilling when no number was
     * saved.
     */
    private String savedPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_forget_pwd);
        initViews();
        initPage();
    }

    private void initViews(){
        // Read from the store that a successful reset writes to, so a later visit starts with the
        // last number used.
        savedPhone = noClearPreHelper.get("next_mobilePhone", "");
        phoneInput = (EditTextLayout) findViewById(R.id.editText_phone);
        phoneInput.setMaxLength(11);
        phoneInput.setNumeric(2);
        phoneInput.setHint("请输入手机号");
        codeInput = (EditTextLayout) findViewById(R.id.editText_code);
        codeInput.setMaxLength(6);
        codeInput.setNumeric(2);
        codeInput.setHint("请输入短信验证码");
        sendCodeText = (TextView) findViewById(R.id.send_code);
        sendAgainLayout = (LinearLayout) findViewById(R.id.verify_send_again);
        sendAgainLayout.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login_bn);
        loginButton.setOnClickListener(this);
        loginButton.setClickable(false);
        findViewById(R.id.problem_txt).setOnClickListener(this);
        pwdInput = (EditTextLayout) findViewById(R.id.editText_pwd);
        // Starts masked, matching passwordVisible's initial false.
        pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdInput.setHint("6-20位字符，可包含英文数字下划线");
        pwdInput.setPasswordMode();
        displayToggleLayout = (RelativeLayout) findViewById(R.id.linear_display);
        displayToggleLayout.setOnClickListener(this);
        displayImage = (ImageView) findViewById(R.id.display_img);

        // The watcher is attached before the saved number is filled in, so the prefill passes
        // through it as well.
        phoneInput.setTextChangeListener(new ForgetPwdInputWatcher(this));
        if(!TextUtils.isEmpty(savedPhone)){
            phoneInput.setText(savedPhone);
            // Puts the cursor after the prefilled digits.
            phoneInput.setSelection(phoneInput.getText().length());
        }

        codeInput.setTextChangeListener(new ForgetPwdFieldWatcher(this));
        pwdInput.setTextChangeListener(new ForgetPwdTextWatcher(this));
    }

    private void initPage(){
        setTopTitle(getString(R.string.forget_pwd));
        // The receiver is created and registered here, and onDestroy unregisters it.
        registerSmsReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verify_send_again:
                // The number is read again on each tap, and the stored field is what
                // requestVerifyCode sends.
                mobilePhone = phoneInput.getText().toString().trim();
                if(TextUtils.isEmpty(mobilePhone))
                {
                    ToastUtil.showMessage(this, getString(R.string.input_phone_number));
                    return;
                }
                if(!VerificationUtil.isMobileNO(mobilePhone))
                {
                    ToastUtil.showMessage(this, getString(R.string.phone_numbe_is_error));
                    return;
                }
                requestVerifyCode();
                break;
            case R.id.linear_display:
                // 是否显示密码
                if (!passwordVisible) {
                    displayImage.setBackgroundResource(R.drawable.display_pwd_s);
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    displayImage.setBackgroundResource(R.drawable.display_pwd);
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                // Redraws the field so the new transformation shows at once.
                pwdInput.postInvalidate();
                break;
            case R.id.login_bn:
                // The checks below run in order, and the first that fails shows its message and
                // returns. For example, "abc12" passes the phone and code checks but fails the
                // 6-to-20 length test, so the isPwd pattern check is never reached.
                verifyCode = codeInput.getText().toString().trim();
                password = pwdInput.getText().toString().trim();
                mobilePhone = phoneInput.getText().toString().trim();
                if(TextUtils.isEmpty(mobilePhone))
                {
                    ToastUtil.showMessage(this, getString(R.string.input_phone_number));
                    return;
                }
                if(!VerificationUtil.isMobileNO(mobilePhone))
                {
                    ToastUtil.showMessage(this, getString(R.string.phone_numbe_is_error));
                    return;
                }
                if(TextUtils.isEmpty(verifyCode)){
                    ToastUtil.showMessage(this, getString(R.string.input_code));
                    return;
                }
                // Exactly 6 characters are required, which matches the field's maximum length set
                // in initViews.
                if(verifyCode.length() != 6){
                    ToastUtil.showMessage(this,getString(R.string.input_sure_verifica_code));
                    return;
                }
                if(TextUtils.isEmpty(password))
                {
                    ToastUtil.showMessage(this, getString(R.string.new_pwd_not_null));
                    return;
                }
                if(password.length() < 6 || password.length() > 20)
                {
                    ToastUtil.showMessage(this, getString(R.string.pwd_desc_01));
                    return;
                }
                if (! VerificationUtil.isPwd(password))
                {
                    ToastUtil.showMessage(this, getString(R.string.pwd_desc_02));
                    return;
                }
                submitResetPassword();
                break;
            case R.id.problem_txt:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                Intent intent = new Intent(this, ProblemActivity.class);
                intent.putExtras(bundle);
                // Request code 1 is the value onActivityResult matches to close this page as well.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the three values captured by the login_bn case just before this call.
     */
    private void submitResetPassword()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", verifyCode);
        params.put("password", password);
        params.put("mobilePhone", mobilePhone);
        volleyManager.sendPostRequest("user/resetPassword?", ForgetPasswordResponse.class, params,
                false, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(smsReceiver != null)
        {
            unregisterReceiver(smsReceiver);
        }
        // Stops any running countdown so the task does not keep firing after the page is gone.
        cancelCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when ProblemActivity returns data; the result code itself is not checked.
        if(data != null){
            switch (requestCode) {
                case 1:
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Safe to call repeatedly: each part is cancelled once and then nulled, so a second call does
     * nothing.
     */
    final void cancelCountdown(){
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if(countdownTask != null){
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private void requestVerifyCode(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mobilePhone);
        params.put("businessType", "2");
        params.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("user/getVerifyCode?", VerifyCodeResponse.class, params, false, this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if(result instanceof VerifyCodeResponse)
        {
            VerifyCodeResponse response = (VerifyCodeResponse) result;
            if(response.getResultCode() == 1)
            {
                // Moves the keyboard to the code field as soon as the code has been sent.
                AppUtils.showKeyboardDelayed(this, codeInput);
                countdown = 0;// 重置倒计时计数
                startCountdown();
            }
            else {
                ToastUtil.showMessage(this, response.getMessage());
            }
        }
        else if(result instanceof ForgetPasswordResponse){
            ForgetPasswordResponse response = (ForgetPasswordResponse) result;
            if(response.getResultCode() == 1)
            {
                // Every field of the returned user is copied into the preferences, leaving the
                // session logged in without a separate login step.
                mPreHelper.put("login_userid", response.user.id);
                mPreHelper.put("portrait_url", response.user.url);
                mPreHelper.put("login_mobilePhone", mobilePhone);
                // Also kept in the store that is not cleared, so initViews can prefill it next
                // time.
                noClearPreHelper.put("next_mobilePhone", mobilePhone);

                mPreHelper.put("user_login", true);
                mPreHelper.put("real_name", response.user.realName);
                mPreHelper.put("recommend_code", response.user.recommendCode);
                mPreHelper.put("is_trade_password", response.user.isTradePassword);
                mPreHelper.put("is_identity_auth", response.user.isIdentityAuth);
                mPreHelper.put("is_bank_saved",response.user.isBankSaved);
                mPreHelper.put("is_new_user", response.user.isNewUser);

                mPreHelper.put("login_token",response.getLoginToken());

                mPreHelper.put("is_show_evalcute",response.isForceEvaluation());

                ToastUtil.showMessage(this, getString(R.string.pwd_modify_success));

                AppUtils.hideSoftKeyboard(this);
                Intent intent = new Intent();
                // The result is set before finish so the calling screen receives RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            else{
                ToastUtil.showMessage(this, response.getMessage());
            }
        }
    }

    /**
     * Errors are ignored: no countdown starts and the resend control stays enabled.
     */
    @Override
    public void onGsonRequestError(Object error) {
    }

    private void startCountdown() {
        // Disabled before the timer starts so a second tap cannot request another code during the
        // countdown.
        sendAgainLayout.setEnabled(false);
        // Cancels any running timer first so at most one exists; a cancelled Timer cannot be
        // scheduled again, so a new one is created.
        cancelCountdown();
        countdownTimer = new Timer();
        countdownTask = new ForgetPwdCountdownTask(this);
        // Zero delay with a 1000 ms period: the task runs at once, then once per second.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void registerSmsReceiver(){
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority places this receiver first among the receivers of the ordered SMS
        // broadcast.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new ForgetPwdSmsReceiver(this);
        registerReceiver(smsReceiver, smsFilter);
    }
}
