/*
 * Verifies the logged-in user's phone by SMS code before the user changes either the trade
 * password or the phone number, chosen by the type extra. Tapping the resend area asks the server
 * to send a code; a successful send shows the keyboard, disables the resend area and starts a
 * one-second timer task. An SMS receiver is registered on creation and removed in onDestroy
 * together with the timer. Submitting a six-character code sends it for verification. On success,
 * the matching edit screen opens with request code 1, and when that screen returns data this one
 * finishes with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.verifica;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.psdmanage.UpdateTradePwdActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.VerifyCodeResponse;
import cn.jalvevan.xyb.volley.response.VerifyResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机验证码Activity
 */
public class PhoneCodeActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, IRequestResultCallback {

    // Widgets
    private TextView phoneText, phoneLabel;
    LinearLayout sendAgainLayout;
    TextView sendCodeText;
    EditText codeEdit;
    private Button submitButton;
    // Data
    private String phone;
    private String code;
    private BroadcastReceiver smsReceiver;
    private int codeType = 0; // 0:修改交易密码 1:修改手机号
    // Countdown
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private static final int COUNTDOWN_SECONDS = 61;
    /**
     * Package-private, like the widgets above, so same-package helpers given this activity can
     * read it; it is reset to 0 before each countdown starts.
     */
    int countdown = 0;
    private IntentFilter smsFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_code);

        initViews();
        initData();
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.phone_txt);
        phoneLabel = (TextView) findViewById(R.id.p_txt);
        sendAgainLayout = (LinearLayout) findViewById(R.id.verify_send_again);
        sendAgainLayout.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.editText_code);
        codeEdit.addTextChangedListener(this);
        sendCodeText = (TextView) findViewById(R.id.send_code);

        submitButton = (Button) findViewById(R.id.register_ok);
        submitButton.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // 获取登录手机号码
        phone = getLoginMobilePhone();
        HelpUtil.SetTextPhone(phoneText, phone);
        // 获取type 0：修改交易密码 1：修改手机号
        codeType = intent.getIntExtra("type", 0);
        // 监听短信内容
        registerSmsReceiver();
        if (codeType == 0) {
            setTopTitle(getString(R.string.modify_trade_pwd));
            phoneLabel.setText(getString(R.string.cell_phone_number));
        } else {
            setTopTitle(getString(R.string.modify_phone));
            phoneLabel.setText(getString(R.string.old_cell_phone_number));
        }
    }

    /**
     * Created with this activity during field initialisation, which happens before onCreate runs.
     */
    Handler handler = new PhoneCodeHandler(this);

    private void startCountdown() {
        // The resend area is disabled so that no further code request can be made while the
        // countdown runs; this class never re-enables it.
        sendAgainLayout.setEnabled(false);
        // Any running timer and task are cancelled first, so repeated sends never leave two
        // countdowns ticking at once.
        cancelCountdown();
        countdownTimer = new Timer();
        countdownTask = new CountdownTask(this);
        // With a delay of 0 and a period of 1000 ms, the task runs at once and then once per
        // second until cancelCountdown.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void registerSmsReceiver() {
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE is the highest priority, so this receiver is offered the ordered SMS
        // broadcast before receivers with lower priority.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsReceiver(this);
        registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Trade-password mode (codeType 0) sends business type 4; every other codeType sends
            // 5.
            case R.id.verify_send_again:
                // 重新获取验证码
                if (codeType == 0) {// 修改交易密码
                    requestVerifyCode(4);
                } else {// 修改手机号
                    requestVerifyCode(5);
                }
                break;
            case R.id.register_ok:
                code = codeEdit.getText().toString().trim();
                // The trimmed input must be exactly six characters. An empty entry and an entry
                // such as 12345 each get their own toast, and 123456 is sent for verification.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showMessage(this, getString(R.string.verification_code_isnot_empty));
                } else if (code.length() != 6) {
                    ToastUtil.showMessage(this, getString(R.string.input_sure_verifica_code));
                } else {
                    // 验证手机验证码
                    verifyCode();
                }
                break;
            default:
                break;
        }
    }

    private void requestVerifyCode(int type) {
        Map params = new HashMap<String, String>();
        params.put("mobilePhone", phone);
        // type + "" turns the int into its decimal string, e.g. 5 becomes "5".
        params.put("businessType", type + "");
        params.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("user/getVerifyCode?",
                VerifyCodeResponse.class, params, false, this);
    }

    private void verifyCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", phone);
        params.put("code", code);
        volleyManager.sendPostRequest("user/code/verify?",
                VerifyResponse.class, params, false, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver added in registerSmsReceiver; the timer is then stopped so that
        // no task keeps ticking after the activity is gone.
        if (smsReceiver != null) {// 注销短信接收器
            unregisterReceiver(smsReceiver);
        }

        cancelCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both edit screens are started with request code 1. A result without data, such as when
        // the user backs out of the edit screen, leaves this screen open.
        if (data != null && requestCode == 1) {
            // 修改成功
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Both references are set to null after cancelling, so a second call does nothing and
     * startCountdown always builds fresh objects; a cancelled java.util.Timer cannot be scheduled
     * again.
     */
    final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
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
        // An entry that is empty after trimming greys out submit and makes it non-clickable; any
        // other text restores the blue, clickable button.
        if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            submitButton.setBackgroundResource(R.drawable.btn_hui_selector);
            submitButton.setClickable(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.blue_btn_selector);
            submitButton.setClickable(true);
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result instanceof VerifyResponse) {
            VerifyResponse response = (VerifyResponse) result;
            if (response.getResultCode() == 1) {// 验证成功
                // Trade-password mode passes the verified code on under the key code. codeType 1
                // opens the phone-number screen without it, and other type values open nothing.
                if (codeType == 0) {// 交易密码
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    Intent intent = new Intent(PhoneCodeActivity.this,
                            UpdateTradePwdActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else if (codeType == 1) {// 手机号码
                    startActivityForResult(new Intent(this,
                            UpdateMobilePhoneActivity.class), 1);
                }
            } else {
                ToastUtil.showMessage(this, response.getMessage());
            }
        } else if (result instanceof VerifyCodeResponse) {
            VerifyCodeResponse response = (VerifyCodeResponse) result;
            if (response.getResultCode() == 1) {
                // A failed send shows the server message and leaves the resend area enabled, since
                // startCountdown is not reached.
                AppUtils.showKeyboardDelayed(this, codeEdit);
                countdown = 0;
                startCountdown();
            } else {
                ToastUtil.showMessage(this, response.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object result) {

    }


}
