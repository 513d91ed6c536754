/*
 * Lets the user top up an account. The user enters an amount, picks one of two payment channels
 * with checkboxes, and the activity sends them to the matching flow. Each resume fetches the
 * user's bank record. That BankResponse decides whether the second channel row is shown and fills
 * in the bank label. It also supplies the identity and account numbers that go to the binding
 * screen. A pay-route reply of type 5 hands an order string to SecurePayer. A reply of type 10
 * opens an SMS-code dialog, whose get-code and confirm buttons are handled here and share
 * payResponse, the timer fields and verifyCodeDialog. Child screens that return data end this one
 * with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.accountsafe.verifica.RealNameActivity;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.common.widget.SmsCodeDialog;
import cn.jalvevan.xyb.framework.pay.PayOrderUtils;
import cn.jalvevan.xyb.framework.pay.SecurePayer;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BankInfo;
import cn.jalvevan.xyb.volley.response.AddKnsResponse;
import cn.jalvevan.xyb.volley.response.BankResponse;
import cn.jalvevan.xyb.volley.response.FYPaySuccessResponse;
import cn.jalvevan.xyb.volley.response.KQOrderResponse;
import cn.jalvevan.xyb.volley.response.KQPayResponse;
import cn.jalvevan.xyb.volley.response.LianlpayreturnResponse;
import cn.jalvevan.xyb.volley.response.PayResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IRequestResultCallback {
    EditText moneyEditText;
    Button nextButton;
    CheckBox lianlianBox, skqBox;
    /**
     * Parsed from the input on each next click; requestKqOrder, requestPayRoute and the MPOS
     * screen extras all read this last parsed value.
     */
    private double amount;
    private TextView bankDetailText;
    private RelativeLayout skqLayout;
    private View dividerLine;
    /**
     * Stays null until the first bank request succeeds, so onClick refetches instead of proceeding
     * while it is null.
     */
    private BankResponse bankResponse;
    /**
     * Used for both the binding screen and the MPOS screen; onActivityResult finishes this
     * activity for any result under this code that carries data.
     */
    private int bandRequestCode = 101;
    /**
     * Used only for the real-name screen; its result leads on to the MPOS screen rather than
     * finishing.
     */
    private int mposRequestCode = 102;
    /**
     * Starts from the stored preference and is overwritten by every successful bank response; it
     * is only passed to the binding screen.
     */
    private boolean isBankSaved = false;
    /**
     * The two numbers stay empty until a bank response carries a user or bank; registerSource is
     * null when the launching intent has no "register" extra.
     */
    private String idNumber = "", accountNumber = "", registerSource = "";
    /**
     * The timer and its task are created together in startCountdown and cleared together in
     * cancelTimer.
     */
    Timer timer = null;
    TimerTask timerTask = null;
    /**
     * Built during field initialization, so the handler already exists when the first payment is
     * started.
     */
    private Handler timerHandler = createHandler();
    /**
     * Holds the order that the SMS confirm step submits; a newer order from requestKqOrder
     * replaces it.
     */
    PayResponse payResponse;
    int countdownTotal = 60, countdownRemaining = 0;
    /**
     * Created only when the pay route returns type 10, so it is null on every other path.
     */
    SmsCodeDialog verifyCodeDialog = null;
    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recharge_s);
        managerCommon.pushManageActivity(this);
        // Defaults to false when the key has never been stored.
        isBankSaved = mPreHelper.get("is_bank_saved", false);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bank info is reloaded after the user comes back from the
        // binding or real-name screens.
        refresh();
    }

    private void initViews() {
        moneyEditText = (EditText) findViewById(R.id.editText_money);
        moneyEditText.addTextChangedListener(this);
        nextButton = (Button) findViewById(R.id.next_ok);
        nextButton.setOnClickListener(this);
        lianlianBox = (CheckBox) findViewById(R.id.lianlian_box);
        // The first channel starts selected and the second starts cleared, so a fresh screen
        // always has a channel.
        lianlianBox.setChecked(true);
        skqBox = (CheckBox) findViewById(R.id.skq_box);
        skqBox.setChecked(false);
        bankDetailText = (TextView) findViewById(R.id.bankdetail_txt);
        dividerLine = findViewById(R.id.ll_line);
        skqLayout = (RelativeLayout) findViewById(R.id.skq_layout);
        // The row listeners get this activity so they can switch the two checkboxes.
        findViewById(R.id.lianlian_layout).setOnClickListener(
            new SelectFirstPayTypeListener(this));
        findViewById(R.id.skq_layout).setOnClickListener(
            new SelectSecondPayTypeListener(this));
    }

    @Override
    protected void onRightImageClick() {
        // Opens the bank-limit rules page in the shared web view screen.
        Bundle bundle = new Bundle();
        bundle.putString("url", UrlConfig.bankLimitUrl);
        bundle.putString("title", getString(R.string.rechargeCash_rule));
        ActivityTools.skipActivity(RechargeActivity.this,
            WebViewActivity.class, bundle);
    }

    private void refresh() {
        // Re-read on each resume; exitWithResult compares it with "register".
        registerSource = getIntent().getStringExtra("register");
        setTopTitle("充值");
        showRightIconImage(R.drawable.menu_wh);
        // afterTextChanged only runs on edits, so the button state is set here for text that is
        // already present, such as after returning from another screen; unlike afterTextChanged,
        // this check ignores the checkboxes.
        if (!TextUtils.isEmpty(moneyEditText.getText().toString())) {
            nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
            nextButton.setClickable(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
            nextButton.setClickable(false);
        }
        requestBankInfo();
    }

    /**
     * Posts only the user id; the reply arrives in onGsonRequestSuccess as a BankResponse.
     */
    private void requestBankInfo() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("user/bank?", BankResponse.class, param,
            false, RechargeActivity.this);
    }

    private void sendFuiouCallback(Map<String, String> params) {
        // Adds the user id to the caller's map itself before posting; a successful
        // FYPaySuccessResponse then finishes the activity with RESULT_OK.
        params.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("recharge/fuiou/callback?",
            FYPaySuccessResponse.class, params, false, RechargeActivity.this);
    }

    /**
     * Creates a fresh order for the SMS flow; the reply is acted on only while the code dialog
     * exists.
     */
    private void requestKqOrder() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", getLoginUserId());
        // Concatenating a double keeps Java's double text form, so a whole amount of 100 is sent
        // as "100.0".
        param.put("amount", (amount + ""));
        volleyManager.sendPostRequest("recharge/kq/createOrder?",
            KQOrderResponse.class, param, true, false, true, true, false,
            RechargeActivity.this);
    }

    /**
     * Can be called repeatedly; the fields are nulled because a cancelled java.util.Timer cannot
     * schedule again, so startCountdown must build a new one.
     */
    final void cancelTimer() {
        countdownRemaining = 0;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Does not cancel an earlier timer itself; the KQ order path calls resetCodeButton first,
     * which does. The first tick comes after one second and then once every second.
     */
    private void startCountdown(View view) {
        TextView textView = (TextView) view;
        timer = new Timer();
        timerTask = new CountdownTask(this, textView);
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown so its task does not keep firing for a closed screen.
        cancelTimer();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
        case R.id.next_ok:
            // The input is trimmed here, so "  200 " is read as 200.
            String money = moneyEditText.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                ToastUtil.showMessage(RechargeActivity.this, "请先输入充值金额");
                break;
            }
            if (!VerificationUtil.isNumber(money)) {
                ToastUtil.showMessage(RechargeActivity.this, "充值金额填写错误");
                break;
            }
            // Runs only after the text passed VerificationUtil.isNumber.
            amount = Double.parseDouble(money);
            // Without bank info, this click only starts a refetch, so the user has to press again
            // once it arrives.
            if (bankResponse == null) {
                requestBankInfo();
                break;
            }
            // The range is 100 inclusive to 10000000 exclusive: 100 and 9999999.99 pass, while
            // 99.99 and 10000000 are rejected.
            if (amount < 100) {
                ToastUtil.showMessage(RechargeActivity.this, "充值金额不能低于100元");
                break;
            }
            if (amount >= 10000000) {
                ToastUtil.showMessage(RechargeActivity.this, "充值金额不能超过10000000");
                break;
            }
            // First channel: a verified user with a saved card goes straight to the pay route.
            // Every other user goes to the binding screen, and isRealName tells that screen
            // whether identity was already verified.
            if (lianlianBox.isChecked()) {
                if (bankResponse.isIdentityAuth()) {
                    if (bankResponse.isBankSaved()) {
                        requestPayRoute();
                    } else {
                        bundle = new Bundle();
                        bundle.putString("money", money);
                        bundle.putString("idNumber", idNumber);
                        bundle.putString("accountNumber", accountNumber);
                        bundle.putBoolean("isRealName", true);
                        bundle.putBoolean("isbanksaved", isBankSaved);
                        Intent intent = new Intent(RechargeActivity.this,
                            RechargeBandActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, bandRequestCode);
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putString("money", money);
                    bundle.putBoolean("isRealName", false);
                    bundle.putString("idNumber", idNumber);
                    bundle.putString("accountNumber", accountNumber);
                    bundle.putBoolean("isbanksaved", isBankSaved);
                    Intent intent = new Intent(RechargeActivity.this,
                        RechargeBandActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, bandRequestCode);
                }
            } else if (skqBox.isChecked()) {
                if (bankResponse.isIdentityAuth()) {
                    bundle = new Bundle();
                    bundle.putDouble("amount", amount);
                    Intent intent = new Intent(RechargeActivity.this,
                        RechargeMposActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, bandRequestCode);
                } else {
                    startActivityForResult(new Intent(RechargeActivity.this,
                        RealNameActivity.class), mposRequestCode);
                }
            }
            break;

        // Closing the code dialog also stops any countdown running on its button.
        case R.id.btn_cancel:
            verifyCodeDialog.dismiss();
            cancelTimer();
            break;

        // The old countdown stops at once, but the new one starts only when the KQOrderResponse
        // arrives.
        case R.id.tv_get_code:
            cancelTimer();
            if (verifyCodeDialog != null) {
                verifyCodeDialog.setErrVisibility(View.GONE);
            }
            requestKqOrder();
            break;

        // Keeps the pressed button so it can be disabled after the code is sent.
        case R.id.btn_sure:
            confirmButton = (Button) v;
            // An empty code blocks the request and leaves the button enabled.
            if (verifyCodeDialog != null && verifyCodeDialog.getCode().equals("")) {
                ToastUtil
                    .showMessage(RechargeActivity.this, "验证码不能为空");
                break;
            }
            // confirmKqPay sends nothing when payResponse is null.
            confirmKqPay(payResponse, verifyCodeDialog.getCode());
            if (confirmButton != null) {
                confirmButton
                    .setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
                // Greyed and disabled so the same code is not submitted twice while the request is
                // out.
                confirmButton.setEnabled(false);
            }
            break;
        default:
            break;
        }
    }

    private void requestPayRoute() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", getLoginUserId());
        // The amount is sent with its fraction, so an input of 150.75 goes out as "150.75".
        param.put("amount", amount + "");
        // The PayResponse reply's pay type decides which payment flow follows.
        volleyManager.sendPostRequest("recharge/payRoute?", PayResponse.class,
            param, false, RechargeActivity.this);
    }

    void sendLianlianCallback(JSONObject jsonObject) {
        // optString returns "" for any missing key, so the callback always carries every field
        // name, even when some values are empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("dt_order", jsonObject.optString("dt_order"));
        params.put("money_order", jsonObject.optString("money_order"));
        params.put("no_order", jsonObject.optString("no_order"));
        params.put("oid_partner", jsonObject.optString("oid_partner"));
        params.put("oid_paybill", jsonObject.optString("oid_paybill"));
        params.put("result_pay", jsonObject.optString("result_pay"));
        params.put("settle_date", jsonObject.optString("settle_date"));
        params.put("sign", jsonObject.optString("sign"));
        params.put("sign_type", jsonObject.optString("sign_type"));
        params.put("userId", getLoginUserId());
        // Reads the card from bankResponse, so this needs a bank response that includes a bank.
        params.put("card_no", bankResponse.getBank().getAccountNumber());
        params.put("bankType", bankResponse.getBank().getBankType() + "");
        volleyManager.sendPostRequest("callback/lianlpayreturn?",
            LianlpayreturnResponse.class, params, true, false, false, false,
            false, RechargeActivity.this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result != null) {
            if (result instanceof BankResponse) {
                bankResponse = (BankResponse) result;
                if (bankResponse.getResultCode() == 1) {
                    // The server flag alone decides whether the second channel row and its divider
                    // are shown.
                    if (bankResponse.isOpenMpos()) {
                        dividerLine.setVisibility(View.VISIBLE);
                        skqLayout.setVisibility(View.VISIBLE);
                    } else {
                        dividerLine.setVisibility(View.GONE);
                        skqLayout.setVisibility(View.GONE);
                    }
                    isBankSaved = bankResponse.isBankSaved();
                    // Stored so that the next onCreate starts from the last known value.
                    mPreHelper.put("is_bank_saved", bankResponse.isBankSaved());
                    if (bankResponse.isBankSaved()) {
                        BankInfo bankInfo = bankResponse.getBank();
                        if (bankInfo != null) {
                            bankDetailText.setVisibility(View.VISIBLE);
                            String account = bankInfo.getAccountNumber();
                            String bankType = "";
                            // look up the bank name by its type code
                            for (int i = 0; i < AppConfig.bankTable.length; i++) {
                                // Column 1 holds the numeric type as text and column 2 the display
                                // name; when no row matches, bankType stays empty and only the
                                // tail is shown.
                                if (bankInfo.bankType == Integer
                                    .parseInt(AppConfig.bankTable[i][1]
                                        .toString())) {
                                    bankType = AppConfig.bankTable[i][2]
                                        .toString();
                                    break;
                                }
                            }
                            String bank = bankType;
                            if (!TextUtils.isEmpty(account)) {
                                // Keeps the last four characters, so an account ending in "5678"
                                // shows as the bank name followed by "(尾号5678)".
                                String tail = account.substring(
                                    account.length() - 4, account.length());
                                bank += "(" + "尾号" + tail + ")";
                            }
                            bankDetailText.setText(bank);
                        }
                    } else {
                        bankDetailText.setVisibility(View.GONE);
                    }
                    // The real name goes into preferences, while the ID and account numbers are
                    // kept for the binding screen extras.
                    if (bankResponse.getUser() != null) {
                        mPreHelper.put("real_name", bankResponse.getUser()
                            .getRealName());
                        idNumber = bankResponse.getUser().getIdNumber();
                    }
                    if (bankResponse.getBank() != null) {
                        accountNumber = bankResponse.getBank()
                            .getAccountNumber();
                    }
                }
            } else if (result instanceof AddKnsResponse) {
                AddKnsResponse fyAddKnsResponse = (AddKnsResponse) result;
                if (fyAddKnsResponse.getResultCode() == 1) {
                    ToastUtil.showMessage(RechargeActivity.this, "绑定成功！");
                }
            } else if (result instanceof LianlpayreturnResponse) {
                LianlpayreturnResponse fyPaySuccessResponse = (LianlpayreturnResponse) result;
                if (fyPaySuccessResponse.getResultCode() == 1) {

                }
            } else if (result instanceof FYPaySuccessResponse) {
                FYPaySuccessResponse fyPaySuccessResponse = (FYPaySuccessResponse) result;
                // A successful callback result closes the screen and reports RESULT_OK to the
                // caller.
                if (fyPaySuccessResponse.getResultCode() == 1) {
                    ToastUtil.showMessage(RechargeActivity.this, "支付成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else if (result instanceof PayResponse) {
                PayResponse payResponse = (PayResponse) result;
                if (payResponse.getResultCode() == 1) {
                    // Pay type 5 turns the result data into an order string and starts SecurePayer
                    // with timerHandler; null result data only shows a server error toast.
                    if (payResponse.getPayType() == 5) {
                        if (payResponse.getResultData() != null) {
                            String url = PayOrderUtils.toOrderString(payResponse.getResultData());
                            SecurePayer lianlian = new SecurePayer();
                            lianlian.pay(url, timerHandler, 1, this, false);
                        } else {
                            ToastUtil.showMessage(RechargeActivity.this, "服务器异常");
                        }
                    } else if (payResponse.getPayType() == 10) {
                        // pay type 10 confirms the payment with an SMS code
                        this.payResponse = payResponse;
                        verifyCodeDialog = new SmsCodeDialog(
                            RechargeActivity.this, R.style.NotiDialog, this);
                        verifyCodeDialog.setCanceledOnTouchOutside(false);
                        verifyCodeDialog.show();
                        verifyCodeDialog.setPhone(payResponse.getMobilePhone());
                        resetCodeButton(verifyCodeDialog.getCodeButton());
                    }
                }
            } else if (result instanceof KQOrderResponse) {
                KQOrderResponse orderResponse = (KQOrderResponse) result;
                // A late reply after the dialog was never created is dropped.
                if (orderResponse.getResultCode() == 1 && verifyCodeDialog != null) {
                    // Rebuilds a PayResponse from the order fields, so the confirm button uses the
                    // newest order number.
                    PayResponse response = new PayResponse();
                    response.setMobilePhone(orderResponse.getMobilePhone());
                    response.setUserId(orderResponse.getUserId());
                    response.setOrderno(orderResponse.getOrderno());
                    response.setPayType(orderResponse.getPayType());
                    payResponse = response;
                    // The reset cancels the current timer before startCountdown creates a new one,
                    // so only one countdown runs at a time.
                    resetCodeButton(verifyCodeDialog.getCodeButton());
                    startCountdown(verifyCodeDialog.getCodeButton());
                }
            }
        }
    }

    /**
     * The reply goes to RechargeResultCallback rather than this activity, so KQPayResponse never
     * reaches onGsonRequestSuccess.
     */
    private void confirmKqPay(PayResponse response, String code) {
        if (response != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", getLoginUserId());
            params.put("orderno", response.getOrderno());
            params.put("code", code);
            volleyManager.sendPostRequest("recharge/kq/confirmPay?",
                KQPayResponse.class, params, true, false, false, false, false,
                new RechargeResultCallback(RechargeActivity.this));
        }
    }

    /**
     * Re-enables the code button with retry text and stops the countdown.
     */
    private void resetCodeButton(View view) {
        TextView tView = (TextView) view;
        tView.setTextColor(getResources().getColor(R.color.main_color));
        tView.setEnabled(true);
        tView.setText("重新获取验证码");
        countdownRemaining = 0;
        cancelTimer();
    }

    @Override
    public void onGsonRequestError(Object tag) {

    }

    /**
     * Called from the field initializer and wraps this activity in RechargePayHandler.
     */
    private Handler createHandler() {
        return new RechargePayHandler(this);
    }

    /**
     * For a success, the know button gets RechargeFinishClickListener; for a failure, it gets no
     * listener.
     */
    void showConfirmDialog(String content, boolean isSuccess) {
        NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.show();
        noticeDialog.setLeftContent(content);
        noticeDialog.setKnowText("确定");
        if (isSuccess) {
            noticeDialog.setKnowListener(new RechargeFinishClickListener(
                RechargeActivity.this));
        } else {
            noticeDialog.setKnowListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent leaves this screen open whatever the result code.
        if (data != null) {
            if (requestCode == bandRequestCode) {
                // Finishes with RESULT_OK for any data-carrying result from the binding or MPOS
                // screen, without checking resultCode.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            } else if (requestCode == mposRequestCode) {
                // Only the second-channel path uses this request code, and that path needs
                // bankResponse to be set, so the flag is marked locally without a refetch. The
                // MPOS screen then gets the amount parsed on the earlier click.
                bankResponse.setIdentityAuth(true);
                Bundle bundle = new Bundle();
                bundle.putDouble("amount", amount);
                Intent intent = new Intent(RechargeActivity.this,
                    RechargeMposActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, bandRequestCode);
            }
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
        // Greys out and disables next when the input is empty or no channel is checked.
        String money = moneyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(money)
            || (!skqBox.isChecked() && !lianlianBox.isChecked())) {
            nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
            nextButton.setClickable(false);
        } else {
            nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
            nextButton.setClickable(true);
        }
    }

    @Override
    protected void onLeftIconButtonClick(Button button) {
        // The toolbar back icon exits the same way as the hardware back key.
        exitWithResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through exitWithResult; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitWithResult() {
        // Always reports RESULT_OK. When the screen was opened with the "register" extra,
        // managerCommon.outManageStack runs before finish.
        setResult(Activity.RESULT_OK, new Intent());
        if ("register".equals(registerSource)) {
            managerCommon.outManageStack();
        }
        finish();
    }
}
