/*
 * Runs a recharge through a Bluetooth card reader for the amount passed in the intent. On creation
 * it asks the server for the fee and shows the amount, the fee and their sum. createOrder posts an
 * order and, on success, hands the order number and token to the reader SDK's trade. If the SDK
 * reports an unbound reader, the activity stores the device, callback and host activity, asks the
 * user to bind, and sends a bind request. After a result with request code 600 it queries the
 * order status and finishes with RESULT_OK once that status is 3.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AddKnsResponse;
import cn.jalvevan.xyb.volley.response.PayFeeResponse;
import cn.jalvevan.xyb.volley.response.WybCreateOrderResponse;
import cn.jalvevan.xyb.volley.response.WybOrderSelectResponse;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.lannevex.landisdk.manager.BTISdkManager;
import com.lannevex.landisdk.manager.BTSdkManager;

import java.util.HashMap;
import java.util.Map;

public class BlueToothMposRechargeActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback, BTISdkManager.KsnNotBoundListener {

    private TextView setMoneyText;
    private TextView feeText;
    private TextView actualMoneyText;
    private MyButtonView confirmButton;

    private BTSdkManager sdkManager;

    private Handler handler = new MposHandler(this);

    private double amount;
    private String orderNo;
    private String orderToken;

    /**
     * These three fields are set only by onKsnNotBound, and the bind dialog builders read
     * deviceInfo and activity, so those builders must not run before that callback.
     */
    BTISdkManager.Callback callback;
    private MPosDeviceInfo deviceInfo;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recharge_mpos_bluetooth);
        initViews();
        initData();
    }

    private void initViews() {
        setTopTitle("蓝牙刷卡器充值");
        findViewById(R.id.pact_txt).setOnClickListener(this);
        findViewById(R.id.apply_txt).setOnClickListener(this);
        setMoneyText = (TextView) findViewById(R.id.set_monty_txt);
        feeText = (TextView) findViewById(R.id.sxf_money_txt);
        actualMoneyText = (TextView) findViewById(R.id.sj_money_txt);
        confirmButton = (MyButtonView) findViewById(R.id.confirm_btn);
        confirmButton.setButtonText("确认");
        confirmButton.setDrawableRes(1);
        confirmButton.setOnClickListener(new MposButtonClickListener(this));
    }

    private void initData() {
        // The amount defaults to 0 when the caller passes none; the fee request is then still
        // sent, with "0.0".
        amount = this.getIntent().getDoubleExtra("amount", 0);
        sdkManager = BTSdkManager.createInstance(this);
        sdkManager.setDebug(true);
        // The fee request goes out at once, and the amount labels are filled only when its reply
        // arrives.
        requestPayFee();
    }

    final void createOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", this.getLoginUserId());
        // The amount is sent in Java's double-to-string form, so 100 becomes "100.0".
        params.put("amount", "" + amount);
        params.put("deviceType", "1");
        volleyManager.sendPostRequest("recharge/lannevex/createOrder?", WybCreateOrderResponse.class, params, false, this);
    }

    private void requestPayFee() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", "" + amount);
        volleyManager.sendPostRequest("recharge/lannevex/payFee?", PayFeeResponse.class, params, false, this);

    }

    @Override
    public void onKsnNotBound(MPosDeviceInfo deviceInfo, BTISdkManager.Callback bindCallback, Activity activity) {
        // Keeps the SDK's host activity, bind callback and device info for the dialog builders
        // below, then lets the SDK show the confirmation dialog through its callback.
        this.activity = activity;
        this.callback = bindCallback;
        this.deviceInfo = deviceInfo;
        bindCallback.show(createBindConfirmDialog());
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.pact_txt:
                bundle = new Bundle();
                bundle.putString("url", UrlConfig.mposProtocolUrl);
                bundle.putString("title", "刷卡器服务协议");
                ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
                break;
            case R.id.apply_txt:
                bundle = new Bundle();
                bundle.putString("url", "http://partner.51credit.com/xyb");
                bundle.putString("title", "申请高额信用卡");
                ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    public Dialog createBindConfirmDialog() {
        // The dialog is built on the SDK's host activity rather than on this one, and it shows the
        // reader's clientSN.
        final Dialog alert = new AlertDialog.Builder(activity)
                .setMessage("设备 " + deviceInfo.clientSN + "\n还未绑定，是否绑定该设备")
                .setNegativeButton(android.R.string.cancel, new QuitDialogListener(this))
                .setPositiveButton(android.R.string.ok, new RetryDialogListener(this))
                .create();
        return alert;
    }

    private void bindDevice(MPosDeviceInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", this.getLoginUserId());
        // Sends the reader's serial number, model, Bluetooth MAC address and name, all taken from
        // the SDK's device info.
        params.put("ksn", info.clientSN);
        params.put("model", info.productModel);
        params.put("btmac", info.macAddress);
        params.put("btname", info.macName);
        volleyManager.sendPostRequest("recharge/lannevex/bindDevice?", AddKnsResponse.class, params, false, this);
    }

    public Dialog createProgressDialog() {
        ProgressDialog pd = new ProgressDialog(activity);
        // Building this dialog also fires the bind request and schedules a runnable, given the
        // dialog, to run 3000 ms later.
        new Handler().postDelayed(new DismissProgressRunnable(this, pd), 3000);
        bindDevice(deviceInfo);
        pd.setMessage("正在绑定设备...");
        return pd;
    }

    public Dialog createLimitDialog(String data) {
        final Dialog alert;
        // Only the exact server text for the binding-limit error is replaced with a longer
        // explanation; any other text is shown unchanged. This dialog is built on this activity.
        if ("终端绑定超限".equals(data)) {
            data = "您绑定的刷卡器数量已超限，请使用已绑刷卡器完成操作";
        }
        alert = new AlertDialog.Builder(this).setMessage(data)
                .setNegativeButton("知道了", new QuitMposListener(this)).create();
        return alert;
    }

    private void queryOrderStatus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", this.getLoginUserId());
        params.put("orderno", orderNo);
        volleyManager.sendPostRequest("recharge/lannevex/order/status?", WybOrderSelectResponse.class, params, false, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 600 leads to a status query.
        if (requestCode == 600) {
            queryOrderStatus();
        }
    }

    @Override
    public void onGsonRequestError(Object response) {
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // Replies are dispatched by response type, and each is acted on only when its result code
        // is 1.
        if (response instanceof WybCreateOrderResponse) {
            WybCreateOrderResponse result = (WybCreateOrderResponse) response;
            if (result.getResultCode() == 1) {
                // The stored order number is reused later by queryOrderStatus.
                this.orderNo = result.getOrderno();
                this.orderToken = result.getOrdertoken();
                sdkManager.startTrade(this, orderNo, orderToken, false, this);
            }
        } else if (response instanceof AddKnsResponse) {
            AddKnsResponse result = (AddKnsResponse) response;
        } else if (response instanceof WybOrderSelectResponse) {
            WybOrderSelectResponse result = (WybOrderSelectResponse) response;
            if (result.getResultCode() == 1) {
                ToastUtil.showMessage(this, result.getMsg());
                // The message is shown for any status, but only status 3 returns RESULT_OK and
                // closes the screen.
                if (result.getStatus() == 3) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }
        } else if (response instanceof PayFeeResponse) {
            PayFeeResponse result = (PayFeeResponse) response;
            if (result.getResultCode() == 1) {
                setMoneyText.setText(AppUtils.formatMoney(amount + "") + "元");
                feeText.setText(AppUtils.formatMoney(result.getPayFee() + "") + "元");
                // The actual amount is the fee plus the amount: with an amount of 100 and a fee of
                // 2, the string "102.0" goes to formatMoney before the yuan suffix.
                actualMoneyText.setText(AppUtils.formatMoney((result.getPayFee() + amount) + "") + "元");
            }
        }
    }
}
