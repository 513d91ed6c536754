/*
 * Sends the card sale to the backend and shows the outcome. initData reads the signature path and
 * card data from the intent. startCalMac then builds a POST to "/sdk/sale", stores its checksum
 * block in the static c, and hands both to service.startCalMac. Outcomes reach tradeHandler as
 * messages: 127 asks whether to query manually, 129 carries a Response, and 130 carries an error
 * string. queryRequest posts to "/sdk/transStatus" and feeds 129 and 130, so a PROCESSING reply
 * leads back to the query prompt. Success or a final failure opens SalesSlipActivity.
 */
package com.lannevex.landisdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.lannevex.landisdk.R;
import com.lannevex.landisdk.bean.DataFromCard;
import com.lannevex.landisdk.http.Http;
import com.lannevex.landisdk.http.JSONObjectExt;
import com.lannevex.landisdk.http.Request;
import com.lannevex.landisdk.http.Response;
import com.lannevex.landisdk.utils.ActivityUtil;
import com.lannevex.landisdk.utils.IsoUtils;
import com.lannevex.landisdk.utils.LogUtils;
import com.lannevex.landisdk.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TradeingActivity extends BaseActivity implements Request.ResponseListener<Response> {
	DataFromCard dataFromCard;
	String filePath;
	TextView trading_tip;
	Date time;
	File signature;
	private static final int HTTP_REQUEST = 0;
	public static byte[] c;
	Http http;
	String cardNo;
	String cardNumber;
	String amount;
	JSONObjectExt respJson;
	/**
	 * Created during field initialization on the main thread. Messages sent from the query
	 * callbacks are therefore handled where trading_tip and dialogs can be used.
	 */
	Handler tradeHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// 127 means the outcome is unknown; the user can query now or leave.
			case 0x007F: // 127
				consumeUnknownAlert("网络或设备异常,\n是否手动查询交易结果");
				break;

			// 130 means the status query failed. Its text is shown, and confirming the dialog
			// finishes this screen.
			case 0x0082: // 130
				String error = (String) msg.obj;
				trading_tip.setText(error);
				new AlertDialog.Builder(TradeingActivity.this).setMessage(error).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
				break;

			// For 129, success opens the slip with the merchant and transaction fields. A
			// "PROCESSING" code reopens the query prompt. Any other code opens the slip marked as
			// failed, with respMsg as the error.
			case 0x0081: // 129
				Response response = (Response) msg.obj;
				// 交易成功
				if (response.success) {
					Bundle nextBundle = new Bundle();
					nextBundle.putBoolean("isSuccess", true);
					nextBundle.putString("filepath", filePath);
					nextBundle.putString("name", "刷卡收款-尾号" + cardNumber);
					nextBundle.putString("card", cardNo);
					// Locale.US keeps the digits of the formatted time in ASCII.
					nextBundle.putString("time", new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.US).format(response.time));
					nextBundle.putString("merchantName", response.merchantName);
					nextBundle.putString("merchantNo", response.merchantNo);
					nextBundle.putString("terminalNo", response.terminalNo);
					nextBundle.putString("operatorNo", response.operatorNo);
					nextBundle.putString("batchNo", response.batchNo);
					nextBundle.putString("refNo", response.refNo);
					nextBundle.putString("acquirer", response.acquirer);
					nextBundle.putString("issuer", response.issuer);
					nextBundle.putString("voucherNo", response.voucherNo);
					nextBundle.putString("authNo", response.authNo);
					ActivityUtil.next(TradeingActivity.this, SalesSlipActivity.class, nextBundle, HTTP_REQUEST);
				} else {
					trading_tip.setText(response.respMsg);

					if ("PROCESSING".equals(response.respCode)) {
						consumeUnknownAlert("交易正在处理，\n是否再次手动查询交易结果");

					} else {
						// 交易失败
						Bundle nextBundle = new Bundle();
						nextBundle.putBoolean("isSuccess", false);
						nextBundle.putString("error", response.respMsg);
						nextBundle.putString("name", "刷卡收款-尾号" + cardNumber);
						nextBundle.putString("card", cardNo);
						nextBundle.putString("time", new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.US).format(response.time));
						ActivityUtil.next(TradeingActivity.this, SalesSlipActivity.class, nextBundle, HTTP_REQUEST);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trading);
		initView();
		initData();
	}

	private void initView() {
		trading_tip = (TextView) findViewById(R.id.trading_tip);
		ConnectDeviceActivity.getInstance().addActivity(this);
	}

	private void initData() {
		filePath = getIntent().getStringExtra("filePath");
		if (!"".equals(filePath) && filePath != null) {
			signature = new File(filePath);
		}
		dataFromCard = (DataFromCard) getIntent().getSerializableExtra("info");
		if (filePath != null) {
			signature = new File(filePath);
		} else {
			ToastUtil.shortShow(TradeingActivity.this, "签名文件丢失");
		}
		startCalMac();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying this screen calls exit on the ConnectDeviceActivity registry that initView
		// joined.
		ConnectDeviceActivity.getInstance().exit();
	}

	@Override
	public void onResp(int id, Response response, Object... params) {

	}

	@Override
	public void onErr(int id, String error, int code, Object... params) {
		// A network error on the sale is treated as an unknown outcome and offers a manual query.
		consumeUnknownAlert("网络错误：" + error + "\n是否手动查询交易结果");
	}

	private void startCalMac() {
		cardNo = dataFromCard.getPan();
		// Keeps the last four characters of the PAN for the slip title, e.g. "1234567890123456"
		// gives "3456". A PAN shorter than four characters makes substring throw.
		cardNumber = cardNo.substring(cardNo.length() - 4, cardNo.length());
		http = Http.makeHttp("/sdk/sale", "POST");
		String encTracks = dataFromCard.getTracks();
		amount = ConnectDeviceActivity.currAmount + "";
		http.setParam("amount", amount);
		http.setParam("encTracks", encTracks);
		// Only cardType 1 adds icData; other card types send only the tracks.
		if (dataFromCard.cardType == 1) {
			Log.d("FC", "dataFromCard.icData");
			http.setParam("icData", dataFromCard.icData);
		}
		http.setParam("encPinblock", dataFromCard.pinBlock);
		http.setParam("ksnNo", ConnectDeviceActivity.ksn);
		http.setParam("cardSerialNum", dataFromCard.cardSerial);
		http.setFile("signature", signature);
		// Values are in milliseconds: 60 s for the socket and 22 s for the connection manager.
		http.setSoTimeout(60000);
		http.setConnManagerTimeout(22000);
		http.autoComplete();
		// c is read only after every parameter and the signature file have been set. Because it is
		// static, the block of the last sale stays readable from the class.
		c = http.getChecksumBlock();
		trading_tip.setText("数据加密...");
		LogUtils.d(IsoUtils.byte2Hex(c));
		// 计算mac
		service.startCalMac(c, http, trading_tip, tradeHandler);
	}

	/** Android 返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a toast and returns false without calling super, so the trade screen stays
		// open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.shortShow(TradeingActivity.this, "交易正在进行，不能取消");
		}
		return false;
	}

	/**
	 * consume unknown result dialog
	 * 
	 * @param msg
	 *            message to user
	 */
	final void consumeUnknownAlert(String msg) {
		// The dialog cannot be canceled. "Query now" runs queryRequest, and "query later" calls
		// exit on ConnectDeviceActivity.
		new AlertDialog.Builder(this).setTitle("警告").setMessage(msg).setPositiveButton("立即查询", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				queryRequest();
			}
		}).setNegativeButton("稍后查询", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ConnectDeviceActivity.getInstance().exit();
			}
		}).setCancelable(false).show();
	}

	/**
	 * Query the transaction the sale request
	 */
	final void queryRequest() {
		trading_tip.setText("查询交易结果...");
		// This is a new request. this.http is the sale request, and its last request time
		// identifies the original trade. amount is the field set in startCalMac, so this must run
		// after startCalMac.
		Http http = Http.makeHttp("/sdk/transStatus", "POST");
		http.setParam("origTransType", "sale");
		http.setParam("origReqTime", this.http.getLastReqTime());
		http.setParam("amount", amount);
		http.autoComplete();
		http.asyncRequest(new Request.ResponseListener<Response>() {
			public void onResp(int id, Response resp, Object... user) {
				// Response objects go out as 129 and error strings as 130, matching the casts in
				// tradeHandler.
				Message msg = Message.obtain();
				msg.what = 129;
				msg.obj = resp;
				tradeHandler.sendMessage(msg);
			}
			public void onErr(int id, String err, int errcode, Object... user) {
				Message msg = Message.obtain();
				msg.what = 130;
				msg.obj = err;
				tradeHandler.sendMessage(msg);
			}
		});
	}

}
