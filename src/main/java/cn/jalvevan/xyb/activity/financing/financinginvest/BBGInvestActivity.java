/*
 * Investment screen for one project, whose id and BBGProduct come from the launching intent. On
 * resume, on pull-down and after some activity results, it posts "bbg/preIncome?" with amount 0.
 * The response, delivered to onGsonRequestSuccess, fills usableAmount, rewardAmount and
 * canInvestAmount. Each edit of the amount field updates the deduction and payment labels and
 * posts preIncome again through a separate callback. Clicking the confirm button checks those
 * three fields against the entered amount. It either offers a recharge for the shortfall or opens
 * a trade-password dialog. Until the first successful response, all three amounts are 0, so the
 * confirm path rejects every amount.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.BBGCalculatorActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;
import cn.jalvevan.xyb.common.widget.RechargeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BBGProduct;
import cn.jalvevan.xyb.volley.response.BBGDoInvestResponse;
import cn.jalvevan.xyb.volley.response.BBGIncomeCheckResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves as text watcher, click handler, request callback and pull-to-refresh
 * listener, so all those events land in the methods below.
 */
public class BBGInvestActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, IRequestResultCallback, PullToRefreshBase.OnPullEventListener<ScrollView>,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * 当前可用余额
     */
    private TextView available_money_txt;
    /**
     * 实际支付金额
     */
    private TextView sjzfTxt;
    /**
     * 抵扣金额
     */
    private TextView dikouTxt;
    /**
     * 剩余可投金额
     */
    private TextView surplusInvestTxt;

    /**
     * 基准利率
     */
    private TextView yieldTxt;

    /**
     * 最高利率
     */
    private TextView yieldSecondTxt;

    /**
     * 抵扣布局
     */
    private RelativeLayout dkLayout;

    /**
     * 投资金额输入框
     */
    EditText moneyInput;

    /**
     * 确定按钮
     */
    private Button nextButton;

    /**
     * 输入密码的dialog
     */
    PasswordInputDialog passwordDialog;

    /**
     * 剩余可投金额
     */
    private double canInvestAmount;
    /**
     * 可用余额
     */
    private double usableAmount;
    /**
     * 奖励金额
     */
    double rewardAmount = 0.00;

    String sourceTitle;

    /**
     * Read from the "id" extra, defaulting to 0, and sent as a string in every request.
     */
    private long projectId;//项目Id

    /**
     * Matched in onActivityResult through this.requestCode, because the method parameter has the
     * same name; a matching result reloads the amounts.
     */
    int requestCode = 0x0065;

    /**
     * Null when the intent carries no "bbgProduct" extra; both the rate display and the calculator
     * extras check for this.
     */
    BBGProduct product = null;

    boolean pending = false;

    /**
     * A new dialog is built each time the balance is too small for the entered amount.
     */
    RechargeDialog investDialog = null;

    /**
     * 投资金额
     */
    double investAmount;

    /**
     * Every response, success or error, ends its refresh animation.
     */
    private PullToRefreshScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_bbg_invest);

        managerCommon.pushManageActivity(this);
        initViews();
        setupTitle();

    }

    private void initViews() {
        // Taken before any request, because every request method sends this id.
        projectId = getIntent().getLongExtra("id", 0L);
        // 我要充值
        findViewById(R.id.onvalue_btn).setOnClickListener(this);
        // 可用全投
        findViewById(R.id.all_txt).setOnClickListener(this);
        // 协议
        findViewById(R.id.pact_txt).setOnClickListener(this);
        findViewById(R.id.pact_txt_01).setOnClickListener(this);

        findViewById(R.id.tv_calculator).setOnClickListener(this);

        // 确定
        nextButton = (Button) findViewById(R.id.next_ok);
        // The confirm button starts disabled; afterTextChanged enables it for a positive number
        // and resetInvestInfo disables it again.
        nextButton.setBackgroundResource(R.drawable.btn_noclick_state);
        nextButton.setOnClickListener(this);
        nextButton.setClickable(false);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_invest);
        scrollView.setOnPullEventListener(this);
        scrollView.setOnRefreshListener(this);

        surplusInvestTxt = (TextView) findViewById(R.id.tv_surplus_invest);

        moneyInput = (EditText) findViewById(R.id.editText_money);
        // Registering here means each keystroke runs afterTextChanged and sends a preIncome
        // request.
        moneyInput.addTextChangedListener(this);

        available_money_txt = (TextView) findViewById(R.id.available_money_txt);
        sjzfTxt = (TextView) findViewById(R.id.sjzf_txt);
        dikouTxt = (TextView) findViewById(R.id.dikou_txt);
        dkLayout = (RelativeLayout) findViewById(R.id.dk_relative);

        yieldTxt = (TextView) findViewById(R.id.tv_yield);
        yieldSecondTxt = (TextView) findViewById(R.id.tv_yield_s);

        product = (BBGProduct) getIntent().getSerializableExtra("bbgProduct");
        if (product != null) {
            // Rates are multiplied by 100 before formatting, so a fraction is shown as a
            // percentage; the max rate gets a leading "-" and a trailing "%".
            yieldTxt.setText(AppUtils.formatDecimal("" + product.getBaseRate() * 100.0));
            yieldSecondTxt.setText("-" + AppUtils.formatDecimal("" + product.getMaxRate() * 100.0) + "%");
        }
    }

    private void setupTitle() {
        setTopTitle("投资-步步高");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so balances are reloaded after any other activity
        // closes, including RechargeActivity started without a result.
        requestPreIncome(0, 1);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.onvalue_btn:
                // 我要充值
                intent = new Intent(BBGInvestActivity.this, RechargeActivity.class);
                // Request code 2 is the one onActivityResult uses to reload amounts after a
                // recharge.
                startActivityForResult(intent, 2);
                break;
            case R.id.all_txt:
                // 可用全投
                double amount = usableAmount + rewardAmount;
                // Below 100 remaining, the only allowed entry is the exact remaining amount, so it
                // is filled in only when affordable.
                if (canInvestAmount < 100) { // 小于100元
                    if (amount >= canInvestAmount) {
                        double ii = canInvestAmount;
                        moneyInput.setText(AppUtils.formatDecimal("" + ii));

                    } else {
                        ToastUtil.showMessage(BBGInvestActivity.this, "可投余额不足，请充值");
                    }
                } else {
                    if (amount >= canInvestAmount) {
                        // The cast applies before the division, so this is integer rounding down
                        // to a hundred: remaining 1250 with 5000 available gives 1200.
                        int ii = ((int) canInvestAmount / 100) * 100;
                        moneyInput.setText("" + ii);

                    } else {
                        // Available funds are rounded down the same way: remaining 1250 with 800.5
                        // available gives 800.
                        int ii = ((int) amount / 100) * 100;
                        moneyInput.setText("" + ii);

                    }
                }

                break;
            case R.id.tv_calculator:
                intent = new Intent(this, BBGCalculatorActivity.class);
                if (product != null) {

                    // An empty field sends "0" so the calculator always gets a money string.
                    if (moneyInput.getText().length() <= 0) {
                        intent.putExtra("money", "0");
                    } else {
                        intent.putExtra("money", moneyInput.getText().toString().trim());
                    }
                    intent.putExtra("baseRate", product.getBaseRate());
                    intent.putExtra("maxRate", product.getMaxRate());
                }

                // The project id is passed even when product is null; in that case the money and
                // rate extras are absent.
                intent.putExtra("projectId", projectId + "");
                startActivity(intent);
                break;
            case R.id.pact_txt:
                // 步步高服务协议
                Bundle bundleOne = new Bundle();
                bundleOne.putString("url", UrlConfig.bbgProtocolUrl);
                bundleOne.putString("title", getString(R.string.investment_bbg_service_desc));
                ActivityTools.skipActivity(BBGInvestActivity.this, WebViewActivity.class, bundleOne);
                break;
            case R.id.pact_txt_01:
                // 协议
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.riskWarnUrl);
                ActivityTools.skipActivity(BBGInvestActivity.this, WebViewActivity.class, bundle);
                break;
            case R.id.next_ok:
                Map<String, Object> behaviorEvent = new HashMap<String, Object>();
                behaviorEvent.put("用户名称", getLoginMobilePhone());
                behaviorEvent.put("用户ID", getLoginUserId());
                behaviorEvent.put("手机号码", getLoginMobilePhone());
                behaviorEvent.put("事件名称", "立即投资");
                behaviorEvent.put("发生时间", DateUtil.getCurrentDate());

                String money = moneyInput.getText().toString().trim();

                // Both flags come from stored preferences and default to false when missing.
                boolean isSetTradePwd = mPreHelper.get(
                        "is_trade_password", false);
                boolean isAuth = mPreHelper.get("is_identity_auth",
                        false);
                // 验证用户是否进行实名认证
                if (!isAuth) {
                    // 用户未进行实名认证,提示实名认证
                    showRealNameDialog();
                    break;
                }

                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showMessage(BBGInvestActivity.this,
                            "请输入投资金额");
                    break;
                }
                // The format check has to come before parseDouble, which would throw on
                // non-numeric text.
                if (!VerificationUtil.isNumber(money)) {
                    ToastUtil.showMessage(BBGInvestActivity.this, "金额填写错误");
                    break;
                }
                double useBalance = ArithUtils
                        .add(usableAmount, rewardAmount);
                investAmount = Double.parseDouble(money);

                // From 100 remaining upward, the rules are: at least 100, at most the remaining
                // amount, and a whole multiple of 100.
                if (canInvestAmount >= 100) {
                    // 起投金额判断
                    if (investAmount < 100) {
                        ToastUtil.showMessage(BBGInvestActivity.this, "投资金额须100元起投");
                        break;
                    }
                    if (investAmount > canInvestAmount) {
                        ToastUtil.showMessage(BBGInvestActivity.this, "投资金额不能大于可投金额");
                        break;
                    }
                    if (investAmount <= canInvestAmount) {
                        // Double remainder catches both cases: 250 leaves 50 and 300.5 leaves 0.5,
                        // so both are rejected.
                        if (investAmount % 100 != 0) {
                            ToastUtil.showMessage(BBGInvestActivity.this, "投资金额必须大于或等于100的正整数倍");
                            break;
                        }
                    }
                    // A shortfall is shown instead of the password dialog: investing 500 with 320
                    // balance and 30 reward shows 150.
                    if (investAmount > useBalance) {
                        double ii = ArithUtils.sub(Double.valueOf(investAmount), Double.valueOf(useBalance));

                        investDialog = new RechargeDialog(this);
                        investDialog.setMessage(AppUtils.formatMoney(ii + ""));
                        investDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BBGInvestActivity.this, RechargeActivity
                                        .class);
                                // Started without a result code, so the reload on return comes
                                // from onResume rather than onActivityResult.
                                startActivity(intent);
                            }
                        }).setCancelListener(null);

                        investDialog.show();

                        break;
                    }
                } else if (canInvestAmount < 100) {
                    // 起投金额判断
                    if (canInvestAmount <= 0) {
                        // canInvestAmount stays 0 until a successful preIncome response, so a
                        // click before loading ends here.
                        ToastUtil.showMessage(BBGInvestActivity.this, getString(R.string.invest_amount_wei) + "0");
                        break;
                    }
                    // Under 100 remaining, the entry must equal it exactly; with 56.5 remaining,
                    // only 56.5 passes.
                    if (investAmount != canInvestAmount) {
                        ToastUtil.showMessage(BBGInvestActivity.this, "投资金额必须等于剩余可投金额");
                        break;
                    }
                    if (investAmount > useBalance) {
                        double ii = ArithUtils.sub(Double.valueOf(investAmount), Double.valueOf(useBalance));

                        investDialog = new RechargeDialog(this);
                        investDialog.setMessage(AppUtils.formatMoney(ii + ""));
                        investDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BBGInvestActivity.this, RechargeActivity
                                        .class);
                                startActivity(intent);
                            }
                        }).setCancelListener(null);

                        investDialog.show();

                        break;
                    }
                }

                passwordDialog = new PasswordInputDialog(
                        BBGInvestActivity.this, "请输入交易密码");

                if (!isAuth) {
                    // 用户未进行实名认证,提示实名认证
                    showRealNameDialog();
                    break;
                }

                // investAmount already holds the validated amount when this listener receives the
                // activity and the trade-password flag.
                passwordDialog.setClickListener(new BBGInvestPasswordClickListener(this, isSetTradePwd));
                passwordDialog.show();
                // The dialog is shown before its title is set; users without a trade password see
                // the set-password title instead of the enter-password one.
                if (!isSetTradePwd) {
                    passwordDialog.showTitle(isSetTradePwd,
                            getString(R.string.set_transaction_pwd));
                } else {
                    passwordDialog.showTitle(isSetTradePwd,
                            getString(R.string.transaction_pwd));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shown whenever the stored identity flag is false; its confirm button goes through
     * BBGInvestRechargeClickListener, and cancel gets a null listener.
     */
    private void showRealNameDialog() {
        NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.show();
        noticeDialog.setLeftContent("您尚未实名认证，要先充值实名认证哦");
        noticeDialog.setConfirmText("去充值");
        noticeDialog.setConfirmListener(new BBGInvestRechargeClickListener(this))
                .setCancelListener((View.OnClickListener) null);
    }

    /**
     * 实际支付金额预计收益校验
     *
     * @param amount 投资金额
     */
    private void requestPreIncome(double amount, int month) {

        // Passing this as the callback sends the response to onGsonRequestSuccess, which is the
        // only place the three amount fields are set.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams
                .put("userId", getLoginUserId());
        requestParams.put("projectId", projectId + "");
        requestParams.put("amount", amount + "");
        requestParams.put("month", month + "");

        BaseActivity.volleyManager
                .sendPostRequest("bbg/preIncome?",
                        BBGIncomeCheckResponse.class, requestParams, false,
                        this);
    }

    /**
     * Package-visible so the password flow can call it; the response goes to BBGDoInvestCallback,
     * not to this activity's success handler.
     */
    void doInvest(String tpassword, double investAmount) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("userId",
                getLoginUserId());
        params.put("projectId", projectId
                + "");
        // The double is converted with string concatenation, so 300 is sent as "300.0".
        params.put("amount", investAmount + "");
        params.put("tradePassword", tpassword);
        BaseActivity.volleyManager.sendPostRequest(
                "bbg/doInvest?",
                BBGDoInvestResponse.class, params, true,
                false, false, false, false, new BBGDoInvestCallback(this));

    }

    /**
     * Same parameters as requestPreIncome, but the response goes to BBGIncomeCheckCallback rather
     * than onGsonRequestSuccess or the pull-to-refresh handling.
     */
    private void requestPreIncomeWithCallback(double amount, int month) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("projectId", projectId + "");
        params.put("amount", amount + "");
        params.put("month", month + "");
        BaseActivity.volleyManager.sendPostRequest("bbg/preIncome?", BBGIncomeCheckResponse.class, params,
                false, false, new BBGIncomeCheckCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an intent are ignored entirely, whatever the request code.
        if (data != null) {
            // 我要充值返回
            if (requestCode == 2) {
                requestPreIncome(0, 1);

            } else if (requestCode == 100) {
                // A result for request code 100 closes this screen and reports RESULT_OK with an
                // empty intent.
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (requestCode == this.requestCode) {
                requestPreIncome(0, 1);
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

        // The editor's current text is read rather than the Editable argument; both hold the same
        // content here.
        String money = moneyInput.getText().toString().trim();

        if (moneyInput.getText().length() > 0
                && !TextUtils.isEmpty(money)) {

            if (VerificationUtil.isNumber(money)) {
                // Zero or negative input disables the button and resets the labels without sending
                // a request.
                if (Double.parseDouble(money) <= 0) {
                    resetInvestInfo();
                    return;
                }
                nextButton
                        .setBackgroundResource(R.drawable.btn_blue_noradio_selector);
                nextButton.setClickable(true);

                investAmount = Double.parseDouble(money);

                // The deduction label shows the smaller of input and reward: reward 20 with input
                // 15 shows 15, with input 500 shows 20.
                if (investAmount < rewardAmount) {
                    if (investAmount > 0) {
                        dikouTxt.setText("" + investAmount);
                    }
                } else {
                    dikouTxt.setText("" + rewardAmount);
                }

                // Setting the text re-enters afterTextChanged with 10000000, which overwrites
                // investAmount, so the rest of this call also uses the capped value and two
                // requests are sent.
                if (investAmount > 10000000) {
                    moneyInput.setText("10000000");
                }

                if (investAmount > 0) {
                    sjzfTxt.setText(AppUtils.formatMoney("" + investAmount));
                } else {
                    sjzfTxt.setText("0");

                }

                // Sent on every valid keystroke with month fixed at 1.
                requestPreIncomeWithCallback(investAmount, 1);
            } else {
                // Non-numeric text disables the button and shows a toast on every such edit.
                resetInvestInfo();
                ToastUtil.showMessage(BBGInvestActivity.this,
                        "投资金额不符合规范");
            }
        } else {
            resetInvestInfo();
        }
    }

    /**
     * 重置投资信息
     */
    final void resetInvestInfo() {
        // Puts the labels and button back into the disabled state that initViews sets up.
        dikouTxt.setText("0.00");
        sjzfTxt.setText("0.00");
        nextButton
                .setBackgroundResource(R.drawable.btn_noclick_state);
        nextButton.setClickable(false);
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // Called before the type check, so any response stops the pull-down animation.
        scrollView.onRefreshComplete();
        if (response instanceof BBGIncomeCheckResponse) {
            BBGIncomeCheckResponse incomeCheckResponse = (BBGIncomeCheckResponse) response;
            // Only result code 1 updates the amounts; any other code shows the server message and
            // keeps the old values.
            if (incomeCheckResponse.getResultCode() == 1) {
                usableAmount = incomeCheckResponse.getUsableAmount();
                available_money_txt.setText(AppUtils.formatMoney(usableAmount + ""));
                canInvestAmount = incomeCheckResponse.getCanInvestAmount();
                rewardAmount = incomeCheckResponse.getRewardAmount();

                double aa = usableAmount + rewardAmount;
                double can = canInvestAmount;
                // A zero or negative remaining amount is shown as "0.00元".
                if (can > 0) {
                    surplusInvestTxt.setText(AppUtils.formatMoney(can + "") + "元");
                } else {
                    surplusInvestTxt.setText("0.00元");
                }
            } else {
                ToastUtil.showMessage(BBGInvestActivity.this,
                        incomeCheckResponse.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object result) {
        // Errors only stop the refresh; the amounts and labels keep their previous values.
        scrollView.onRefreshComplete();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {

        // The label is stamped with the current time when the pull starts, not when the data
        // arrives.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads with amount 0 and month 1, the same request as onResume.
        requestPreIncome(0, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
