/*
 * Lets the user move money out of the current-deposit balance. onResume asks the server for the
 * available balance. onGsonRequestSuccess stores it in depositAmount, shows it, and enables the
 * button there only when the balance is positive and an amount is typed. afterTextChanged enables
 * the button only for positive numeric input. A press runs local checks, then opens a password
 * dialog whose listener receives this activity, and requestTurnOut sends the password and amount
 * with the reply handled by CurrentTurnOutResponseCallback.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.CurrentTurnResponse;
import cn.jalvevan.xyb.volley.response.TurnOutResponse;

import java.util.HashMap;
import java.util.Map;

/** 活期转出界面 */
public class CurrentTurnOutActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, IRequestResultCallback {

    private TextView availableAmountView, agreementView;

    EditText amountInput;

    private Button turnOutButton;

    /**
     * A new dialog is created on each press that passes the checks. requestTurnOut reads the
     * password from it, so that method relies on a dialog having been shown.
     */
    PasswordInputDialog passwordDialog;

    /**
     * Available balance from the last realData reply. It is 0 before the first reply and when the
     * reply carries no amount. The balance check compares the typed amount against it.
     */
    private double depositAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        managerCommon.pushManageActivity(this);

        setContentViewWithTop(R.layout.activity_current_turn_out);
        initViews();
    }

    private void initViews() {
        setTopTitle(getString(R.string.turn_out));
        availableAmountView = (TextView) findViewById(R.id.tv_turn_out_count);
        agreementView = (TextView) findViewById(R.id.tv_read_agree);
        agreementView.setOnClickListener(this);
        turnOutButton = (Button) findViewById(R.id.btn_turn_out);
        turnOutButton.setOnClickListener(this);

        amountInput = (EditText) findViewById(R.id.et_turn_out_count);
        amountInput.addTextChangedListener(this);
        // Sets the starting button state from whatever text the field holds on creation.
        // afterTextChanged and the balance reply change it later.
        if (amountInput.getText().length() > 0) {
            turnOutButton.setBackgroundResource(R.drawable.blue_btn_selector);
            turnOutButton.setEnabled(true);
        } else {
            turnOutButton.setBackgroundResource(R.drawable.btn_hui_selector);
            turnOutButton.setEnabled(false);
        }

    }

    /** 请求查询 */
    private void requestRealData() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("invest/hqb/realData?",
                CurrentTurnResponse.class, params, true, false, this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reloading on every resume keeps depositAmount current after returning from other
        // screens, such as login or the web view.
        requestRealData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_read_agree:
                Bundle bundle = new Bundle();
                // Opens the service rules page in WebViewActivity, passing url and title extras.
                bundle.putString("url", UrlConfig.hqbProtocolUrl);
                bundle.putString("title", getString(R.string.current_box_service_rule));

                ActivityTools.skipActivity(this,
                        WebViewActivity.class, bundle);
                break;
            case R.id.btn_turn_out:
                // Checks run in this order: empty, not positive, logged in, identity verified,
                // enough balance. Only after all of them is the password dialog shown.
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    ToastUtil.showMessage(this, getString(R.string.turn_out_not_can_null));
                    return;
                }
                // afterTextChanged only shows a toast for non-numeric input and leaves the button
                // state as it was, so such text is refused here with the same toast.
                double inputAmount;
                try {
                    inputAmount = Double.parseDouble(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtil.showMessage(this, "投资金额不符合规范");
                    return;
                }
                if (inputAmount <= 0) {
                    ToastUtil.showMessage(this, "转出金额应大于零");
                    return;
                }

                if (!isLogin()) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    // The press ends here after starting login with request code 10, so the checks
                    // run again on the next press.
                    startActivityForResult(loginIntent, 10);
                    return;
                }

                // Both flags are read from mPreHelper with false passed as the default.
                boolean isSettingTradePwd = mPreHelper.get("is_trade_password", false);
                boolean isIdentityAuth = mPreHelper.get("is_identity_auth", false);

                // Identity is checked before balance, so an unverified logged-in user always gets
                // the real-name dialog first.
                if (!isIdentityAuth) {
                    showRealNameDialog();
                    return;
                }

                // For example, a balance of 100 with an input of 150 shows the
                // insufficient-balance toast. An input of exactly 100 passes, because equal
                // amounts are allowed.
                if (depositAmount < inputAmount) {
                    ToastUtil.showMessage(this, getString(R.string.turn_out_mount_is_lack));
                    return;
                }

                if (isIdentityAuth) {
                    passwordDialog = new PasswordInputDialog(this, "请输入交易密码");
                    passwordDialog.setClickListener(new CurrentTurnOutPasswordListener(this, isSettingTradePwd));
                    passwordDialog.show();
                } else {
                    showRealNameDialog();
                    return;
                }

                // The dialog title follows the trade-password flag: a set-password title when the
                // flag is false, an enter-password title when it is true.
                if (!isSettingTradePwd) {
                    passwordDialog.showTitle(isSettingTradePwd, getString(R.string.set_transaction_pwd));
                } else {
                    passwordDialog.showTitle(isSettingTradePwd, getString(R.string.transaction_pwd));
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with a result intent reloads the balance here. onResume also
        // reloads it on return.
        if (data != null && requestCode == 100) {
            requestRealData();
        }
    }

    /**
     * Shown to users without identity verification. Its confirm button uses
     * CurrentTurnOutRechargeListener, and cancel has no listener.
     */
    private void showRealNameDialog() {
        NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.show();
        noticeDialog.setContent(getString(R.string.current_realname_tip));
        noticeDialog.setConfirmText(getString(R.string.current_go_recharge));
        noticeDialog.setConfirmListener(new CurrentTurnOutRechargeListener(this)).setCancelListener((View.OnClickListener) null);
    }

    /**
     * 请求转出
     */
    final void requestTurnOut() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("userId", getLoginUserId());
        params.put("tradePassword", passwordDialog.getPassword());
        params.put("amount", amountInput.getText().toString());
        volleyManager.sendPostRequest("invest/hqb/transferOut?",
                TurnOutResponse.class, params, true, false, false, false, false,
                new CurrentTurnOutResponseCallback(this));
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
        // The trimmed text drives the button. Empty text, or a number that
        // VerificationUtil.isNumber accepts but is 0 or less, disables it. A positive number
        // enables it. For example, "0.5" enables and "0" disables.
        String amount = amountInput.getText().toString().trim();
        if (amount.length() > 0) {
            if (VerificationUtil.isNumber(amount)) {
                if (Double.parseDouble(amount) <= 0) {
                    turnOutButton.setBackgroundResource(R.drawable.btn_hui_selector);
                    turnOutButton.setEnabled(false);
                } else {
                    turnOutButton.setBackgroundResource(R.drawable.blue_btn_selector);
                    turnOutButton.setEnabled(true);
                }
            } else {
                ToastUtil.showMessage(this, "投资金额不符合规范");
            }
        } else {
            turnOutButton.setBackgroundResource(R.drawable.btn_hui_selector);
            turnOutButton.setEnabled(false);
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T t) {
        if (t instanceof CurrentTurnResponse) {
            CurrentTurnResponse response = (CurrentTurnResponse) t;
            if (response.getResultCode() == 1) {

                // A null or empty amount counts as 0, which keeps the button disabled below.
                if (response.getDepositAmount() != null && !response.getDepositAmount().equals("")) {
                    depositAmount = Double.parseDouble(response.getDepositAmount());
                } else {
                    depositAmount = 0d;
                }

                // depositAmount + "" turns the double back into text for formatting. For example,
                // 1500 becomes "1500.0" before grouping.
                availableAmountView.setText(AppUtils.formatMoneyGrouped(depositAmount + ""));

                // Both a positive balance and non-empty input are needed. With a balance of 0 the
                // button stays disabled whatever is typed, until afterTextChanged runs again.
                if (depositAmount > 0 && amountInput.getText().length() > 0) {
                    turnOutButton.setBackgroundResource(R.drawable.blue_btn_selector);
                    turnOutButton.setEnabled(true);
                } else {
                    turnOutButton.setBackgroundResource(R.drawable.btn_hui_selector);
                    turnOutButton.setEnabled(false);
                }

            } else {
                // Any result code other than 1 shows the server message and leaves depositAmount
                // unchanged.
                ToastUtil.showErrorMessage(this, response.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object obj) {

    }
}
