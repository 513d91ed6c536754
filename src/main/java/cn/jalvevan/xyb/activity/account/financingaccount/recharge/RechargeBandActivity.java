/*
 * Collects a recharge amount, real name, ID number and bank card number, validates them, and runs
 * a chained network flow. recharge/sign returns order data, which goes through DateUtil.dtOrder to
 * PayHelper.sign with a RechargeBandHandler as reply target. requestCallback later posts a payment
 * result to callback/lianlpayreturn. These replies and the bank/prefix lookups all return to
 * onGsonRequestSuccess, which dispatches on response type. The activity watches all four inputs
 * and enables the next button only when each is non-empty; a finished recharge either opens
 * RechargeSuccessActivity under request code 101 or returns RESULT_OK and closes.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.framework.pay.DateUtil;
import cn.jalvevan.xyb.framework.pay.PayHelper;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.BankPrefixResponse;
import cn.jalvevan.xyb.volley.response.LianlpayreturnResponse;
import cn.jalvevan.xyb.volley.response.SignResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑卡充值界面
 */
public class RechargeBandActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, IRequestResultCallback {

    private TextView authView;
    private EditText moneyEdit;
    private EditText cardNumEdit;
    private RelativeLayout bankLayout;
    private TextView bankNameView, bankMoneyView;
    private EditText nameEdit, idNumberEdit;
    // 是否实名认证
    boolean isRealName = false;
    private Button nextButton;

    public String money;//传入的充值金额

    private String idNumberExtra = "";//传入的身份证号码

    /**
     * Not reassigned anywhere in this class, so both the sign and callback requests send "0".
     */
    private int bankType = 0;

    /**
     * Filled in onClick from the trimmed inputs. requestSign and requestCallback read these
     * copies, not the live fields, so the callback carries the same card number that was signed.
     */
    private String realName, idNumber, cardNumber;

    /**
     * Built during field initialization, before onCreate, so it already exists when PayHelper.sign
     * receives it.
     */
    private Handler handler = createHandler();// 处理连连支付签名后的订单信息

    private double rechargeAmount; // 充值金额

    /**
     * Request code for RechargeSuccessActivity; onActivityResult matches the literal 101, so the
     * two must stay equal.
     */
    private int requestCode = 101;

    private String bankSaved = "";

    private boolean bankSavedFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recharge_band);
        managerCommon.pushManageActivity(this);
        // initViews must run first: initData writes into the EditText fields it looks up, and
        // those writes trigger the text watchers attached there.
        initViews();
        initData();
    }

    /**
     * 初始化控件监听
     */
    @SuppressWarnings("static-access")
    private void initViews() {
        isRealName = getIntent().getBooleanExtra("isRealName", false);

        showRightIconImage(R.drawable.menu_wh);
        setTopTitle("充值");

        nextButton = (Button) findViewById(R.id.next_ok);
        nextButton.setOnClickListener(this);

        cardNumEdit = (EditText) findViewById(R.id.add_bank_txt);
        cardNumEdit.addTextChangedListener(this);
        // Spaces in the card field are stripped wherever the number is used: afterTextChanged,
        // validation and both requests.
        HelpUtil.bankCardNumAddSpace(cardNumEdit);
        bankMoneyView = (TextView) findViewById(R.id.tv_bank_money);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        bankLayout = (RelativeLayout) findViewById(R.id.bank_layout);
        moneyEdit = (EditText) findViewById(R.id.editText_money);
        nameEdit = (EditText) findViewById(R.id.add_name_txt);
        idNumberEdit = (EditText) findViewById(R.id.add_number_txt);

        moneyEdit.addTextChangedListener(this);
        nameEdit.addTextChangedListener(this);
        idNumberEdit.addTextChangedListener(this);
        findViewById(R.id.pact_txt).setOnClickListener(this);
        authView = (TextView) findViewById(R.id.tv_authentication);
        authView.setOnClickListener(new AuthClickListener(this));

        // When the caller passes isRealName, name and ID cannot take focus. initData separately
        // enables or disables them from the stored is_identity_auth flag.
        if (isRealName) {
            nameEdit.setFocusable(false);
            nameEdit.setFocusableInTouchMode(false);

            idNumberEdit.setFocusable(false);
            idNumberEdit.setFocusableInTouchMode(false);

        }
    }

    /**
     * 赋值
     */

    private void initData() {

        money = this.getIntent().getStringExtra("money");
        bankSavedFlag = getIntent().getBooleanExtra("isbanksaved", false);

        moneyEdit.setText(money);

        showRightIconImage(R.drawable.menu_wh);
        idNumberExtra = getIntent().getStringExtra("idNumber");
        // Name comes from stored preferences and the ID from the intent extra. setText on these
        // fields fires afterTextChanged, which refreshes the button state.
        nameEdit.setText(mPreHelper.get("real_name", ""));
        idNumberEdit.setText(idNumberExtra);

        // 已经实名认证则不可编辑姓名、身份证

        if (mPreHelper.get("is_identity_auth", false)) {
            nameEdit.setEnabled(false);
            idNumberEdit.setEnabled(false);
        } else {
            nameEdit.setEnabled(true);
            idNumberEdit.setEnabled(true);
        }
        // 如果银行卡已经保存、显示保存的银行卡信息
        String bankid = getIntent().getStringExtra("accountNumber");

        // Only numbers longer than six characters are restored, and the first six are sent as the
        // prefix, e.g. 1234561234567890 queries 123456. The later setText passes the full number
        // to afterTextChanged, so its length is not 6 there and no second lookup is sent.
        if (!TextUtils.isEmpty(bankid) && bankid.length() > 6) {
            requestBankPrefix(bankid.substring(0, 6));
            cardNumEdit.setText(bankid);
        }
    }

    /**
     * 顶部右边图标点击事件
     */
    @Override
    protected void onRightImageClick() {
        Bundle bundle = new Bundle();
        bundle.putString("url", UrlConfig.bankLimitUrl);
        bundle.putString("title", getString(R.string.rechargeCash_rule));
        ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
    }

    /**
     * 请求银行信息
     */
    private void requestBankPrefix(String namber) {
        // The reply returns as BankPrefixResponse to onGsonRequestSuccess, which fills the bank
        // row.
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountNumber", namber);
        volleyManager.sendPostRequest("bank/prefix?",
                BankPrefixResponse.class, params, false, false, this);
    }

    /**
     * 点击事件回调方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in this order and stop at the first failure with a toast: amount present
            // and numeric, then range, then name and ID present, then ID length, then card digits.
            // Only when all pass is the sign request sent.
            case R.id.next_ok: {
                String money = moneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showMessage(this, "请先输入充值金额");
                    return;
                }
                if (!VerificationUtil.isNumber(money)) {
                    ToastUtil.showMessage(this, "充值金额填写错误");
                    return;
                }
                // E.g. "99.5" parses and is rejected as under 100, "100" passes, and 10000000
                // itself is rejected by the >= check.
                rechargeAmount = Double.parseDouble(money);
                if (rechargeAmount < 100) {
                    ToastUtil.showMessage(this, "充值金额不能低于100元");
                    return;
                }

                if (rechargeAmount >= 10000000) {
                    ToastUtil.showMessage(this, "充值金额不能超过10000000");
                    return;
                }

                realName = nameEdit.getText().toString().trim();
                idNumber = idNumberEdit.getText().toString().trim();
                if (realName.length() < 1) {
                    ToastUtil.showMessage(this, "请填写真实姓名");
                    return;
                } else if (idNumber.length() < 1) {
                    ToastUtil.showMessage(this, "请填写身份证号码");
                    return;
                }
                // Counts every character of the trimmed text, so 15 and 18 are accepted and 16 or
                // 17 are too.
                if (idNumber.length() < 15 || idNumber.length() > 18) {
                    ToastUtil.showMessage(this, "请输入正确的身份证号");
                    return;
                }

                cardNumber = cardNumEdit.getText().toString().trim();
                // Length is counted after spaces are removed, so only digits count toward the
                // 15 to 19.
                int cardDigitCount = cardNumber.replace(" ", "").length();
                if (cardDigitCount < 15 || cardDigitCount > 19) {
                    ToastUtil
                            .showMessage(this, "请输入15-19位正确的银行卡号");
                    return;
                }

                requestSign();
                break;
            }
            case R.id.pact_txt: // 充值协议
                Bundle bundle = new Bundle();
                // Same rules page as the top-right icon, opened at its nav3 tab through the query
                // string.
                bundle.putString("url", UrlConfig.bankLimitUrl+"?tab=nav3");
                bundle.putString("title", getString(R.string.rechargeCash_rule));
                ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /***
     * 调签名接口
     */
    private void requestSign() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        // Concatenating a double gives its Java string form, so an input of 100 is sent as
        // "100.0".
        params.put("money_order", rechargeAmount + "");
        params.put("app_request", "1");
        params.put("card_no", cardNumber.replace(" ", ""));
        params.put("id_no", idNumber);
        params.put("acct_name", realName);
        params.put("bankType", bankType + "");
        volleyManager.sendPostRequest("recharge/sign?",
                SignResponse.class, params, false, this);
    }

    /***
     * 回调地址
     */
    void requestCallback(JSONObject jsonObject) {

        // Order and payment fields are copied verbatim from the JSON; optString gives an empty
        // string for a missing key, so an absent field is sent empty instead of throwing.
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

        // card_no and bankType come from this activity, not the JSON, so cardNumber must already
        // have been set by onClick.
        params.put("card_no", cardNumber.replace(" ", ""));
        params.put("bankType", bankType + "");
        volleyManager.sendPostRequest("callback/lianlpayreturn?",
                LianlpayreturnResponse.class, params, false, this);
    }

    /**
     * 请求数据回调方法
     */
    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof BankPrefixResponse) {
            BankPrefixResponse bankResp = (BankPrefixResponse) response;
            // The bank row appears only for resultCode 1 with a non-empty bank name. The limit
            // text is written only when all three limits are present; otherwise the earlier text
            // stays.
            if (bankResp.getResultCode() == 1
                    && !TextUtils.isEmpty(bankResp.getBankName())) {

                bankLayout.setVisibility(View.VISIBLE);
                bankNameView.setText(bankResp.getBankName());

                if (!TextUtils.isEmpty(bankResp.getSingleLimit())
                        && !TextUtils.isEmpty(bankResp.getDayLimit())
                        && !TextUtils.isEmpty(bankResp.getMonthLimit())) {
                    // E.g. limits 5000, 20000 and 50000 give "单笔:5000 | 日:20000 | 月:50000".
                    bankMoneyView.setText("单笔:" + bankResp.getSingleLimit()
                            + " | " + "日:" + bankResp.getDayLimit() + " | "
                            + "月:" + bankResp.getMonthLimit());

                }

            }
        } else if (response instanceof SignResponse) {
            SignResponse signResp = (SignResponse) response;
            if (signResp.getResultCode() == 1) {
                // 发起连连支付
                if (signResp.resultData != null) {
                    // The signed order then reaches this activity again through handler, not
                    // through this method.
                    String dt_order = DateUtil.dtOrder(signResp.resultData);
                    new PayHelper().sign(dt_order, handler, 1, this, false);
                } else {
                    ToastUtil.showMessage(RechargeBandActivity.this, "服务器异常");
                }

            } else {
                // Any resultCode other than 1 shows the server message and stops the flow.
                ToastUtil.showMessage(RechargeBandActivity.this,signResp.getMessage());

            }
        } else if (response instanceof LianlpayreturnResponse) {
            LianlpayreturnResponse resp = (LianlpayreturnResponse) response;
            //充值成功
            if (resp.getResultCode() == 1) {
                // Only a positive first reward opens RechargeSuccessActivity; this page then
                // closes from onActivityResult once that screen returns a result.
                if (resp.getFirstSleepReward() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("redMoney", resp.getFirstSleepReward());
                    Intent it = new Intent(RechargeBandActivity.this,
                            RechargeSuccessActivity.class);
                    it.putExtras(bundle);
                    startActivityForResult(it, requestCode);
                } else {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            } else {

                // A callback reply with another result code also returns RESULT_OK and closes the
                // page.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        }
    }

    /**
     * 请求数据错误回调方法
     */
    @Override
    public void onGsonRequestError(Object error) {

    }

    /**
     * 连连支付签名后回调
     */
    private Handler createHandler() {
        return new RechargeBandHandler(this);
    }

    /**
     * 显示提示对话框
     *
     * @param content 提示内容
     */
    @SuppressWarnings("deprecation")
    final void showMessageDialog(String content, boolean isClsoePage) {
        // show() comes before the setters, so text and button are applied to an already visible
        // dialog.
        NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.show();
        noticeDialog.setLeftContent(content);
        noticeDialog.setKnowText("确定");
        // With the flag set, the button gets RechargeBandFinishClickListener; otherwise its
        // listener is set to null.
        if (isClsoePage) {
            noticeDialog
                    .setKnowListener(new RechargeBandFinishClickListener(this));
        } else {
            noticeDialog.setKnowListener(null);
        }
    }

    /**
     * 输入框输入变化回调方法
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * 输入框输入变化回调方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 输入框输入变化回调方法
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Any of the four watched fields calls this, so it reads the card field directly rather
        // than s.
        String bankId = cardNumEdit.getText().toString().trim()
                .replace(" ", "");
        // The bank lookup fires when the digit count is exactly 6: typing 123456 queries once,
        // later digits send nothing, and deleting back to six digits queries again. Fewer than six
        // hides the bank row.
        if (bankId.length() < 6) {
            bankLayout.setVisibility(View.GONE);
        } else if (bankId.length() == 6) {
            requestBankPrefix(bankId);
        }
        // Fields are tested untrimmed here, so a field holding only spaces counts as filled; full
        // checks stay in onClick.
        if (!TextUtils.isEmpty(moneyEdit.getText().toString()) &&
                !TextUtils.isEmpty(nameEdit.getText().toString()) &&
                !TextUtils.isEmpty(idNumberEdit.getText().toString()) &&
                !TextUtils.isEmpty(cardNumEdit.getText().toString())) {
            nextButton.setBackgroundResource(R.drawable.blue_btn_selector);
            nextButton.setClickable(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_hui_selector);
            nextButton.setClickable(false);
        }
    }

    /**
     * 从子页回来调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns early, so RechargeSuccessActivity must set a result Intent for
        // this page to close.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Matches the requestCode field used when starting RechargeSuccessActivity.
            case 101:
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
        }
    }

}
