/*
 * Recharge screen that takes an amount, asks the server for the fee, shows a confirmation with the
 * total, then creates an order and passes its number and token to the SDK's startTrade. Every
 * server reply arrives in onGsonRequestSuccess and is routed by its response type. When the trade
 * screen returns, the order status is queried and the screen closes with RESULT_OK on status 3. If
 * the SDK meets an unbound device it calls onKsnNotBound, which opens the bind prompt.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AddKnsResponse;
import cn.jalvevan.xyb.volley.response.PayFeeResponse;
import cn.jalvevan.xyb.volley.response.WybCreateOrderResponse;
import cn.jalvevan.xyb.volley.response.WybOrderSelectResponse;

import java.util.HashMap;
import java.util.Map;

import me.galterix.device.sdk.manager.ISdkManager;
import me.galterix.device.sdk.manager.SdkManager;
import me.galterix.framework.device.IBaseDeviceInfo;

public class WybRechargeActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback, ISdkManager.KsnNotBoundListener {

	private EditText amountEdit;
	private ISdkManager sdkManager;
	private String orderNo;
	private String orderToken;
	/**
	 * Set when the amount passes validation and reused by payFee, createOrder and the confirmation
	 * totals, so later edits to the field change nothing until next is pressed again.
	 */
	private double amount;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_wyb_recharge);
		
		managerCommon.pushManageActivity(this);
		com.umeng.a.g.b(this, "event_charge_mis_pos");
		
		initViews();
		initSdk();
	}
	
	
	private void initViews() {
		setTopTitle("充值");
		
		findViewById(R.id.next_ok).setOnClickListener(this);
		findViewById(R.id.pact_txt).setOnClickListener(this);
		findViewById(R.id.txt_edu).setOnClickListener(this);
		amountEdit = ((EditText) findViewById(R.id.editText_money));
	}


	private void initSdk() {
		sdkManager = SdkManager.createInstance(this);
		sdkManager.setDebug(true);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.pact_txt:
			
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.mposProtocolUrl);
			bundle.putString("title", "服务协议");
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
			break;
			
		case R.id.next_ok:
			String s = amountEdit.getText().toString().trim();
			
			if (TextUtils.isEmpty(s)) {
				ToastUtil.showMessage(this, "请先输入充值金额");
				return;
			}
			
			if(!VerificationUtil.isNumber(s)) {
				ToastUtil.showMessage(this, "金额填写错误");
				return;
			}
			
			amount = Double.parseDouble(s);
			// Bounds: 99 and 99.5 are rejected, 100 passes, and anything from 10000000 up is
			// rejected by the next check.
			if (amount < 100) {
				ToastUtil.showMessage(this, "充值金额必须>=100且只能是整数");
				return;
			}
			
			if (amount >= 1e7) {
				ToastUtil.showMessage(this, "充值金额不能超过10000000");
				return;
			}
			
			// Only the fee is requested here; the order is created after the user confirms the fee
			// dialog.
			payFee();
			break;
			
		case R.id.txt_edu:
			Bundle bundleRule = new Bundle();
			bundleRule.putString("url", UrlConfig.redRuleUrl);
			bundleRule.putString("title", getString(R.string.rechargeCash_rule));
			ActivityTools.skipActivity(this, WebViewActivity.class, bundleRule);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Called from the fee dialog's confirm button; a successful reply starts the SDK trade.
	 */
	final void createOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		// "" + amount sends Java's double text, e.g. 100 becomes "100.0".
		params.put("amount", "" + amount);
		volleyManager.sendPostRequest("recharge/lannevex/createOrder?", 
				WybCreateOrderResponse.class, params, false, this);
	}
	
	
	private void payFee() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("amount", "" + amount);
		volleyManager.sendPostRequest("recharge/lannevex/payFee?", 
				PayFeeResponse.class, params, false, this);
	}
	
	
	/**
	 * Needs orderNo from a successful createOrder reply; it runs when the trade screen returns.
	 */
	private void queryOrderStatus() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("orderno", orderNo);
		volleyManager.sendPostRequest("recharge/lannevex/order/status?", 
				WybOrderSelectResponse.class, params, false, this);
	}
	/**
	 * Called by the bind progress dialog with the KSN and registered model of the unbound device;
	 * a resultCode 1 reply only shows a toast.
	 */
	final void bindDevice(String ksn, String model) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("ksn", ksn);
		params.put("model", model);
		volleyManager.sendPostRequest("recharge/lannevex/bindDevice?", 
				AddKnsResponse.class, params, false, this);
	}
	
	
	@Override
	public <T> void onGsonRequestSuccess(T model) {
		// Each branch acts only when resultCode is 1; any other code leaves the screen unchanged.
		if (model instanceof AddKnsResponse) {
			AddKnsResponse response = (AddKnsResponse) model;
			if (response.getResultCode() == 1) {
				ToastUtil.showMessage(this, "绑定成功！");
			}
		} else if (model instanceof PayFeeResponse) {
			PayFeeResponse response = (PayFeeResponse) model;
			if (response.getResultCode() == 1) {
				final ConfirmRechargeDialog dialog = new ConfirmRechargeDialog(this);
				// show() must come first: the dialog finds its views in onCreate, which the first
				// show() runs, so setAmounts before it would use unset fields.
				dialog.show();
				// Amount 100 with a fee of 2.5 gives a total of 102.5 before formatting.
				dialog.setAmounts(AppUtils.formatMoney("" + amount),
						AppUtils.formatMoney("" + response.getPayFee()), 
						AppUtils.formatMoney("" + (response.getPayFee() + amount)));
				dialog.setConfirmClickListener(new CreateOrderListener(this));
			}
		} else if (model instanceof WybCreateOrderResponse) {
			WybCreateOrderResponse response = (WybCreateOrderResponse) model;
			if (response.getResultCode() == 1) {
				orderNo = response.getOrderno();
				orderToken = response.getOrdertoken();
				
				// Both values are kept in fields, and queryOrderStatus later sends orderNo.
				sdkManager.startTrade(this, orderNo, orderToken, false, this);
			}
		} else if (model instanceof WybOrderSelectResponse) {
			WybOrderSelectResponse response = (WybOrderSelectResponse) model;
			if (response.getResultCode() == 1) {
				ToastUtil.showMessage(this, response.getMsg());
				// Only status 3 closes the screen with RESULT_OK; other statuses just show the
				// server message.
				if (response.getStatus() == 3) {
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				}
			}
		}
	}

	
	
	/**
	 * Request failures end here with no action, leaving the screen as it was.
	 */
	@Override
	public void onGsonRequestError(Object error) {
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request code of the trade screen started by the SDK
		if (requestCode == 595) {
			queryOrderStatus();
		}
	}

	/**
	 * The SDK supplies the activity used as the dialog's context and the callback that shows
	 * dialogs, resumes or quits; the prompt is shown through that callback.
	 */
	@Override
	public void onKsnNotBound(IBaseDeviceInfo deviceInfo, ISdkManager.Callback callback, Activity activity) {
		callback.show(new KsnBindDialog(this, activity, deviceInfo, callback));
	}
}
