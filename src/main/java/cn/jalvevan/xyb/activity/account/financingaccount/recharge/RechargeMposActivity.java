/*
 * Recharges an amount taken from the intent through a card reader. It first requests the fee and
 * shows amount, fee and total. The rel_yinpin or rel_blue click then creates an order, and the
 * reply class picks sdkManager or blueSdk to start the trade with the returned order number and
 * token. If either SDK reports an unbound device, this activity shows a bind dialog and posts the
 * device to recharge/lannevex/bindDevice; the Bluetooth bind reply goes on to MposResumeHandler.
 * Returning with request code 595 or 600 queries the order status, and status 3 closes the page
 * with RESULT_OK.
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
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MposPopupWindow;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AddKnsResponse;
import cn.jalvevan.xyb.volley.response.PayFeeResponse;
import cn.jalvevan.xyb.volley.response.WybBlueOrderResponse;
import cn.jalvevan.xyb.volley.response.WybCreateOrderResponse;
import cn.jalvevan.xyb.volley.response.WybOrderSelectResponse;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.lannevex.landisdk.manager.BTISdkManager;
import com.lannevex.landisdk.manager.BTSdkManager;

import java.util.HashMap;
import java.util.Map;

import me.galterix.device.sdk.manager.ISdkManager;
import me.galterix.device.sdk.manager.SdkManager;
import me.galterix.framework.device.IBaseDeviceInfo;

/**
 *<p>描述：刷卡器充值页面
 */
public class RechargeMposActivity extends BaseActivity implements
		View.OnClickListener, IRequestResultCallback, BTISdkManager.KsnNotBoundListener, ISdkManager.KsnNotBoundListener/**扫描*/
{

	/**
	 * Read from the intent with 0 as default; a value of 0 or less keeps the confirm button
	 * disabled.
	 */
	private double amount;

	private TextView setMoneyView;

	private TextView feeView;

	private TextView totalView;

	/**
	 * Receives the bind reply message that onGsonRequestSuccess posts for the Bluetooth path.
	 */
	private Handler handler = new MposResumeHandler(this);

	/**
	 * Overwritten by whichever create-order reply arrives last; queryOrderStatus sends this order
	 * number.
	 */
	private String orderNo, orderToken;

	/**
	 * Dismissed in onClick, when non-null, before either order request is sent.
	 */
	MposPopupWindow dialog = null;

	private Button confirmButton;

	private com.lannevex.landisdk.manager.BTSdkManager blueSdk;

	private ISdkManager sdkManager;
	/**
	 * Set only by the Bluetooth onKsnNotBound; until then, bind replies are not passed to the
	 * handler.
	 */
	BTISdkManager.Callback sdkCallback;

	/**
	 * Saved by the Bluetooth onKsnNotBound and read by createBindDialog, createProgressDialog and
	 * bindDeviceRequest, so those must run after it.
	 */
	private MPosDeviceInfo deviceInfo;

	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_recharge_mpos);
		managerCommon.pushManageActivity(this);
		com.umeng.a.g.b(this, "event_charge_mis_pos");
		initViews();
		initData();
	}

	/** 初始化视图 */
	private void initViews()
	{
		setTopTitle("刷卡器充值");
		findViewById(R.id.pact_txt).setOnClickListener(this);
		findViewById(R.id.apply_txt).setOnClickListener(this);
		setMoneyView = (TextView) findViewById(R.id.set_monty_txt);
		feeView = (TextView) findViewById(R.id.sxf_money_txt);
		totalView = (TextView) findViewById(R.id.sj_money_txt);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(new MposPopupClickListener(this));
	}

	/** 初始化数据 */
	private void initData()
	{
		amount = this.getIntent().getDoubleExtra("amount", 0);
		// Sets the button state before the fee reply arrives; the PayFeeResponse branch applies
		// the same rule again.
		if (amount > 0)
		{
			confirmButton
					.setBackgroundResource(R.drawable.btn_blue_noradio_selector);
			confirmButton.setEnabled(true);
		} else
		{
			confirmButton.setBackgroundResource(R.drawable.btn_noclick_state);
			confirmButton.setEnabled(false);
		}
		sdkManager = SdkManager.createInstance(this);
		sdkManager.setDebug(true);
		blueSdk = BTSdkManager.createInstance(this);
		blueSdk.setDebug(true);
		requestPayFee();
	}

	/** 点击事件的回调地址 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.pact_txt:
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.mposProtocolUrl);
			bundle.putString("title", "刷卡器服务协议");
			ActivityTools.skipActivity(RechargeMposActivity.this,
					WebViewActivity.class, bundle);
			break;
		case R.id.apply_txt://申请高额信用卡
			Bundle bundle1 = new Bundle();
			bundle1.putString("url", "http://partner.51credit.com/xyb");
			bundle1.putString("title", "申请高额信用卡");
			ActivityTools.skipActivity(RechargeMposActivity.this,
					WebViewActivity.class, bundle1);
			break;
		case R.id.rel_yinpin://银品刷卡器充值
			if (dialog != null)
			{
				dialog.dismiss();
			}
			requestWybOrder();
			break;
		case R.id.rel_blue://蓝牙盒子充值
			if (dialog != null)
			{
				dialog.dismiss();
			}
			requestBlueOrder();
			break;

		default:
			break;
		}
	}

	private void requestPayFee()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating a double gives its Java string form, so 200 is sent as "200.0".
		params.put("amount", amount + "");
		volleyManager.sendPostRequest("recharge/lannevex/payFee?", PayFeeResponse.class, params, false, this);
	}
	
	/**
	 * 充值下单
	 */
	private void requestWybOrder()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("amount", amount + "");
		volleyManager.sendPostRequest("recharge/lannevex/createOrder?", WybCreateOrderResponse.class, params, false, this);
	}
	/**
	 * 充值下单
	 */
	private void requestBlueOrder()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("amount", amount + "");
		// Same endpoint as requestWybOrder. Only deviceType "1" and the response class differ, and
		// that class decides which SDK starts the trade.
		params.put("deviceType", "1");
		volleyManager.sendPostRequest("recharge/lannevex/createOrder?", WybBlueOrderResponse.class, params, false, this);
	}

	/**
	 * 订单查询
	 */
	private void queryOrderStatus()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("orderno", orderNo);
		volleyManager.sendPostRequest("recharge/lannevex/order/status?",
				WybOrderSelectResponse.class, params, false, this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Either code triggers a status query, whatever the result code or data.
		if (requestCode == 595||requestCode == 600)
		{
			queryOrderStatus();
		}
	}

	/**
	 * 请求后台接口返回数据,解析数据
	 */
	@Override
	public <T> void onGsonRequestSuccess(T response)
	{
		if (response instanceof PayFeeResponse)
		{
			PayFeeResponse payFeeResp = (PayFeeResponse) response;
			if (payFeeResp.getResultCode() == 1)
			{
				// Amount and fee carry a 元 suffix. The total is fee plus amount, e.g. fee 2.5 on
				// 200 formats "202.5", shown without a suffix.
				setMoneyView.setText(AppUtils.formatMoney(amount + "") + "元");
				feeView.setText(AppUtils.formatMoney(payFeeResp.getPayFee() + "") + "元");
				totalView.setText(AppUtils.formatMoney((payFeeResp.getPayFee() + amount) + ""));
				if (amount > 0)
				{
					confirmButton
							.setBackgroundResource(R.drawable.btn_blue_noradio_selector);
					confirmButton.setEnabled(true);
				} else
				{
					confirmButton
							.setBackgroundResource(R.drawable.btn_noclick_state);
					confirmButton.setEnabled(false);
				}
			}
		} else if (response instanceof WybCreateOrderResponse)
		{
			WybCreateOrderResponse orderResp = (WybCreateOrderResponse) response;
			if (orderResp.getResultCode() == 1)
			{
				orderNo = orderResp.getOrderno();
				orderToken = orderResp.getOrdertoken();
				/**银品刷卡器支付开始*/
                sdkManager.startTrade(this, orderNo, orderToken, false, this);
				/**银品刷卡器支付结束**/
			}
		} else if (response instanceof WybBlueOrderResponse)
		{
			WybBlueOrderResponse orderResp = (WybBlueOrderResponse) response;
			if (orderResp.getResultCode() == 1)
			{
				orderNo = orderResp.getOrderno();
				orderToken = orderResp.getOrdertoken();
				/**蓝牙盒子支付开始*/
				blueSdk.startTrade(this, orderNo, orderToken, false, this);
				/**蓝牙盒子支付结束*/
			}
		} else if (response instanceof AddKnsResponse)
		{
			// The Bluetooth reader's bind reply resumes its trade through MposResumeHandler.
			if (sdkCallback != null)
			{
				// Message what 0 carries the server message to MposResumeHandler.
				handler.obtainMessage(0, ((AddKnsResponse) response).getMessage()).sendToTarget();
			}
		} else if (response instanceof WybOrderSelectResponse)
		{
			WybOrderSelectResponse selectResp = (WybOrderSelectResponse) response;
			if (selectResp.getResultCode() == 1)
			{
				ToastUtil.showMessage(this, selectResp.getMsg());
				// Any resultCode 1 shows the message; only status 3 returns RESULT_OK and
				// finishes, and other statuses leave the page open.
				if (selectResp.getStatus() == 3)
				{
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				}
			}
		}
	}

	/**
	 * 网络请求错误回调
	 */
	@Override
	public void onGsonRequestError(Object error)
	{
	}

	/**
	 * 绑定设备
	 */
	final void bindDevice(String ksn, String model)
	{
		// Used by BindProgressDialogFragment for the ISdkManager path; unlike bindDeviceRequest it
		// sends no Bluetooth MAC address or name.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("ksn", ksn);
		params.put("model", model);
		volleyManager.sendPostRequest("recharge/lannevex/bindDevice?",
				AddKnsResponse.class, params, false, this);
	}

	/**蓝牙刷卡器未绑定回调*/
	@Override
	public void onKsnNotBound(MPosDeviceInfo deviceInfo, BTISdkManager.Callback sdkCallback, Activity activity)
	{
		// Stored before the dialog is built, because createBindDialog and createProgressDialog
		// read deviceInfo and activity.
		this.activity = activity;
		this.sdkCallback = sdkCallback;
		this.deviceInfo = deviceInfo;
		sdkCallback.show(createBindDialog());
	}
	/**
	 * 描述：创建绑定对话框
	 */

	public Dialog createBindDialog()
	{
		// clientSN is the identifier shown. Cancel goes to MposQuitDialogClickListener and OK to
		// MposShowDialogClickListener.
		String message = "设备 " + deviceInfo.clientSN + "\n"
				+ "还未绑定，是否绑定该设备";
		return new AlertDialog.Builder(activity).setMessage(message).setNegativeButton(android.R.string.cancel,
						new MposQuitDialogClickListener(this)).setPositiveButton(android.R.string.ok,
								new MposShowDialogClickListener(this)).create();
	}
	private void bindDeviceRequest(MPosDeviceInfo deviceInfo)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("ksn", deviceInfo.clientSN);
		params.put("model", deviceInfo.productModel);
		params.put("btmac", deviceInfo.macAddress);
		params.put("btname", deviceInfo.macName);
		volleyManager.sendPostRequest("recharge/lannevex/bindDevice?",
				AddKnsResponse.class, params, false, this);
	}
	/**
	 * 描述：显示进度条
	 */
	public Dialog createProgressDialog()
	{
		// Building this dialog also sends bindDeviceRequest and schedules
		// MposDismissDialogRunnable after 3000 ms, so each call makes one bind request.
		final ProgressDialog dialog = new ProgressDialog(activity);
		Handler handler = new Handler();
		Runnable runnable = new MposDismissDialogRunnable(this, dialog);
		handler.postDelayed(runnable, 3000);
		bindDeviceRequest(deviceInfo);
		dialog.setMessage("正在绑定设备...");
		return dialog;
	}

	/**
	 * 描述：创建限制对话框
	 */

	public Dialog createLimitDialog(String error)
	{
		// Only the exact server text 终端绑定超限 is replaced by the longer message; any other error is
		// shown as received.
		if ("终端绑定超限".equals(error))
		{
			error = "您绑定的刷卡器数量已超限，请使用已绑刷卡器完成操作";
		}
		return new AlertDialog.Builder(this).setMessage(error)
				.setNegativeButton("知道了", new MposCancelDialogClickListener(this))
				.create();
	}

	
	/**
	 * 刷卡器未绑定回调
	 */
	@Override
	public void onKsnNotBound(IBaseDeviceInfo info, ISdkManager.Callback sdkCallback, final Activity activity)
	{
		// Unlike the Bluetooth overload, this passes the SDK a DialogFragment and leaves this
		// activity's fields unchanged.
		sdkCallback.show(new BindDeviceDialogFragment(this, activity, info, sdkCallback));
	}
}
