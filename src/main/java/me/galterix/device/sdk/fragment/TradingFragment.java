/*
 * Runs the payment once card and PIN are captured: it builds a sale request, has the device
 * compute a MAC over its encoded parameters, sends the request, and routes the server reply to a
 * voucher or a failure screen. The state field tracks progress and decides both whether back
 * navigation is allowed and whether a device drop-out aborts. For card type 1, a successful reply
 * goes back to the device, and the device's result is reported in a sale notification. A network
 * error or a PROCESSING reply opens a dialog offering a status query or a return home.
 */
package me.galterix.device.sdk.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevex.landisdk.http.JSONObjectExt;
import com.galterix.android.http.Request;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import me.galterix.device.sdk.net.DeviceRequest;
import me.galterix.device.sdk.net.DeviceResponse;
import me.galterix.device.sdk.utils.Logger;
import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.device.sdk.utils.Utils;
import me.galterix.framework.device.IAudioDeviceInfo;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.framework.device.beans.PBOCResult;
import me.galterix.framework.device.manager.Event.EvBatteryLow;
import me.galterix.framework.device.manager.Event.EvConnected;
import me.galterix.framework.device.manager.Event.EvDeviceReady;
import me.galterix.framework.device.manager.Event.EvFetchFail;
import me.galterix.framework.device.manager.Event.EvMAC;
import me.galterix.framework.device.manager.Event.EvPBOCResult;
import me.galterix.framework.device.manager.Event.EvState;
import me.galterix.framework.utils.IsoUtils;

public class TradingFragment extends BaseDeviceFragment implements Request.ResponseListener {
	TextView statusText;
	
	/**
	 * Moves INIT, CALC_MAC, MAC_DONE, DO_TRADE, PROCESS_RESULT, then ICC_PREPARE and/or
	 * ICC_SALENOTIFY; CONFIRMING and TRANS_QUERY cover an unknown outcome. Only INIT allows a
	 * normal back, and only ICC_SALENOTIFY allows leaving afterwards.
	 */
	private int state = STATE_INIT;
	
	private static final int STATE_INIT = 1;
	
	private static final int STATE_CALC_MAC = 2;
	
	private static final int STATE_MAC_DONE = 3;
	
	private static final int STATE_DO_TRADE = 4;
	
	private static final int STATE_PROCESS_RESULT = 5;
	
	private static final int STATE_ICC_PREPARE = 6;
	
	private static final int STATE_ICC_SALENOTIFY = 7;
	
	private static final int STATE_ICC_NOTIFY_CONFIRMING = 8;
	
	private static final int STATE_TRANS_QUERY = 9;
	
	IAudioDeviceInfo device;
	
	/**
	 * Set when the device is not in state 5 at ready time; the next state-5 event clears it and
	 * submits the sale once.
	 */
	boolean pendingPrepare;
	
	/**
	 * The sale request; the sale notification and the status query reuse its request time, so
	 * submitSale must have run before either.
	 */
	DeviceRequest request;
	
	String amountText;
	
	File signatureFile;
	
	/**
	 * Time shown on the failure screen: set when the sale is sent, then replaced by the server
	 * response time when one is present.
	 */
	Date startTime;
	
	JSONObjectExt result;
	
	private void processCardResponse(DeviceResponse response) {
		CardInfo cardInfo = mainActivity.getCardInfo();
		statusText.setText("交易处理中...");
		// Only card type 1 with a resultCode and the device in state 5 goes back to the device;
		// every other path goes straight to the voucher with no PBOC data.
		if (1 == cardInfo.getCardType()) {
			String script = response.json.getString("script");
			String resultCode = response.json.getString("resultCode");
			if (resultCode != null) {
				if (getDeviceState() == 5) {
					state = STATE_ICC_PREPARE;
					deviceManager.processPBOCResult(resultCode, script);
				} else {
					showVoucher((PBOCResult) null);
				}
			} else {
				showVoucher((PBOCResult) null);
			}
		} else {
			showVoucher((PBOCResult) null);
		}
	}
	
	/**
	 * Treats both null and the literal text "null" as missing; for example, orEmpty("null")
	 * returns "", so voucher labels never print it.
	 */
	private static final String orEmpty(String in) {
		return in == null || in.equals("null") ? "" : in;
	}
	
	private void showVoucher(PBOCResult pbocResult) {
		state = STATE_ICC_SALENOTIFY;
		CardInfo cardInfo = mainActivity.getCardInfo();
		if (1 == cardInfo.getCardType()) {
			// The sale notification is sent only for card type 1 when a result and device PBOC
			// data both exist, and it passes no response listener.
			if (result != null && pbocResult != null && pbocResult.getPBOCData() != null) {
				DeviceRequest notifyRequest = DeviceRequest.create("/sdk/saleNotify", "POST");
				notifyRequest.setParam("cardNo", cardInfo.getCardNo());
				notifyRequest.setParam("origReqTime", request.getReqTime());
				notifyRequest.setParam("origReqNo", result.getString("voucherNo"));
				notifyRequest.setParam("ksnNo", cardInfo.getKsn());
				notifyRequest.setParam("icData", IsoUtils.byte2Hex(pbocResult.getPBOCData()));
				notifyRequest.setParam("origTransTime", result.getString("transTime"));
				notifyRequest.setParam("origTransType", "sale");
				notifyRequest.setParam("origBatchNo", result.getString("batchNo"));
				notifyRequest.prepare();
				notifyRequest.send(null);
			}
		}
		statusText.setText("交易成功");
		HashMap<String, String> voucherData = new HashMap<String, String>();
		voucherData.put("voucher_orderno", "订单编号：" + mainActivity.getOrderNo());
		voucherData.put("voucher_merchant_name", orEmpty(result.getString("merchantName")));
		voucherData.put("voucher_merchantno", "商户编号：" + orEmpty(result.getString("merchantNo")));
		voucherData.put("voucher_terminalno", "终端编号：" + orEmpty(result.getString("terminalNo")));
		voucherData.put("voucher_batchno", "批 次 号：" + orEmpty(result.getString("batchNo")));
		voucherData.put("voucher_refno", "参 考 号：" + orEmpty(result.getString("refNo")));
		voucherData.put("voucher_acquirer", "收单机构：******");
		voucherData.put("voucher_issuer", "发 卡 行：" + orEmpty(result.getString("issuer")));
		voucherData.put("voucher_cardno", "卡 号：" + cardInfo.getCardMaskNo() + " (S)");
		// If transTime fails to parse, the voucher falls back to the current time.
		Date trandsDate = new Date();
		try {
			trandsDate = Utils.DATETIME.parse(result.getString("transTime"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		voucherData.put("voucher_time", "交易日期：" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.US).format(trandsDate));
		voucherData.put("voucher_voucherno", "凭 证 号：" + orEmpty(result.getString("voucherNo")));
		// The authorization line is added only for a non-empty authNo, so VoucherFragment leaves
		// that view untouched otherwise.
		if (result.getString("authNo") != null && !"".equals(result.getString("authNo"))) {
			voucherData.put("voucher_authno", "授 权 码：" + orEmpty(result.getString("authNo")));
		}
		voucherData.put("voucher_amount", "交易金额：" + orEmpty(Utils.amountLong2Str(result.getLong("amount")) + "元"));
		BaseDeviceFragment fragment = new VoucherFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", voucherData);
		bundle.putString("signature", signatureFile.getAbsolutePath());
		fragment.setArguments(bundle);
		// The voucher screen replaces this one 1500 ms later through the status text's handler,
		// and the success text stays visible until then.
		statusText.postDelayed(new ShowFragmentRunnable(this, fragment), 1500);
	}
	
	private void showError(String errStrString) {
		BaseDeviceFragment fragment = new TradeFailureFragment();
		Bundle args = new Bundle();
		args.putString("error", errStrString);
		args.putString("name", "刷卡收款-尾号" + mainActivity.getCardInfo().getCardTailNo());
		args.putString("card", mainActivity.getCardInfo().getCardMaskNo());
		args.putString("time", new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.US).format(startTime));
		fragment.setArguments(args);
		replaceFragment(fragment);
	}
	
	private void submitSale() {
		request = DeviceRequest.create("/sdk/sale", "POST");
		request.setParam("amount", amountText);
		CardInfo cardInfo = mainActivity.getCardInfo();
		String encTracks = cardInfo.getTrack2();
		// Track 3, when present, is concatenated directly after track 2 with no separator.
		if (cardInfo.getTrack3() != null) {
			encTracks = encTracks + cardInfo.getTrack3();
		}
		request.setParam("encTracks", encTracks);
		request.setParam("icData", cardInfo.getIcData());
		request.setParam("encPinblock", cardInfo.getPinkBlock());
		request.setParam("ksnNo", cardInfo.getKsn());
		request.setParam("cardSerialNum", cardInfo.getCardSerial());
		request.setFile("signature", signatureFile);
		request.setSoTimeout(60 * 1000);
		request.setConnManagerTimeout(22 * 1000);
		request.prepare();
		// Parameters are encoded after prepare; the device's MAC over these bytes arrives as
		// EvMAC, which then adds the checksum and sends.
		byte[] encodedParams = request.encodeParams();
		state = STATE_CALC_MAC;
		statusText.setText("数据加密...");
		deviceManager.calculateMac(encodedParams);
	}

	@Override
	public void onErr(int code, String err, int what, Object... args) {
		// A network failure leaves the trade outcome unknown, so the user is offered a status
		// query rather than the failure screen.
		showWarning("网络错误：" + err + "\n" + "是否手动查询交易结果");
	}
	
	private void showWarning(String errStrString) {
		// CONFIRMING blocks back navigation, and the dialog cannot be cancelled, so the user must
		// pick one of its two buttons.
		state = STATE_ICC_NOTIFY_CONFIRMING;
		
		new AlertDialog.Builder(mainActivity)
				.setTitle("警告")
				.setMessage(errStrString)
				.setPositiveButton("继续等待", new ContinueClickListener(this))
				.setNegativeButton("返回首页",  new HomeClickListener(this))
				.setCancelable(false)
				.show();
	}
	
	/**
	 * Identifies the trade by the original sale request time and amount; replies return through
	 * onResp, just as the sale's do.
	 */
	final void queryTransStatus() {
		state = STATE_TRANS_QUERY;
		statusText.setText("查询交易结果...");
		DeviceRequest statusRequest = DeviceRequest.create("/sdk/transStatus", "POST");
		statusRequest.setParam("origTransType", "sale");
		statusRequest.setParam("origReqTime", request.getReqTime());
		statusRequest.setParam("amount", amountText);
		statusRequest.prepare();
		statusRequest.sendWithRetries(this, 0);
	}

	@Override
	public void onResp(int code, Object resp, Object[] args) {
		handleResponse(code, (DeviceResponse) resp, args);
	}

	public void handleResponse(int what, DeviceResponse response, Object... args) {
		if (response.respTime != null)
			startTime = response.respTime;
		Logger.i("POS", response.respCode);
		if (response.success) {
			showToast(response.respMsg);
			result = response.json;
			state = STATE_PROCESS_RESULT;
			processCardResponse(response);
		} else {
			statusText.setText(response.respMsg);
			// PROCESSING means the outcome is still open, so a status query is offered; any other
			// failure is final and opens the failure screen.
			if ("PROCESSING".equals(response.respCode)) {
				showWarning("交易正在处理，\n是否再次手动查询交易结果");
			} else {
				showError(response.respMsg);
			}
		}
	}

	@Override
	public void goBack() {
		if (state != STATE_INIT) {
			if (state != STATE_ICC_SALENOTIFY) {
				showToast("交易不能退出");
			} else {
				mainActivity.finishCancelled();
			}
		} else {
			super.goBack();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		statusText = (TextView) view.findViewById(ResourceUtils.getIdId("trading_tip"));
		deviceManager.getEventBus().register(this);
		amountText = mainActivity.getStartTime() + "";
		int devState = getDeviceState();
		handleState(devState);
		if (devState >= 0 && devState <= 4) {
			return;
		}
		EvDeviceReady readyEvent = deviceManager.getEventBus()
				.getStickyEvent(EvDeviceReady.class);
		if (readyEvent != null) {
			device = (IAudioDeviceInfo) readyEvent.devInfo;
			// The signature path comes from the argument filePath; without it, or without a sticky
			// ready event, the sale cannot start and the activity finishes cancelled.
			String signatureFileName = getArguments().getString("filePath");
			if (signatureFileName != null) {
				signatureFile = new File(signatureFileName);
				onEventMainThread(readyEvent);
			} else {
				showToast("签名文件丢失");
				leave();
			}
		} else {
			showToast("设备已掉线");
			leave();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(ResourceUtils.getLayoutId("fragment_trading"), container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		deviceManager.getEventBus().unregister(this);
	}

	public void onEventMainThread(EvPBOCResult event) {
		// A device error still shows the voucher, since this event follows a successful server
		// reply; only the sale notification is skipped.
		if (event.reason != null) {
			statusText.setText("交易完成");
			showVoucher((PBOCResult) null);
		} else {
			showVoucher(event.pbocResult);
		}
	}
	
	public void onEventMainThread(EvFetchFail event) {
		showToast(event.reason.getMessage());
	}
	
	public void onEventMainThread(EvMAC result) {
		if (result.reason != null) {
			statusText.setText(result.reason.getMessage());
			leave();
		} else {
			// MAC_DONE and then DO_TRADE are set around the send; neither lets a device-state
			// change abort the trade or allows going back.
			state = STATE_MAC_DONE;
			// The checksum is added after the parameters were encoded for the MAC, so the MAC does
			// not cover the checksum itself.
			request.setParam("checksum", IsoUtils.byte2Hex(result.mac));
			startTime = new Date();
			request.sendWithRetries(this, 0);
			state = STATE_DO_TRADE;
			statusText.setText("上送交易...");
		}
	}

	public void onEventMainThread(EvBatteryLow event) {
		showToast("电量过低,请充电");
	}

	public void onEventMainThread(EvState event) {
		switch (event.state) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			handleState(event.state);
			break;
		case 5:
			if (pendingPrepare) {
				pendingPrepare = false;
				submitSale();
			}
			break;
		default:
			break;
		}
	}
	
	public void onEventMainThread(EvDeviceReady event) {
		device = (IAudioDeviceInfo) event.devInfo;
		// Only INIT reacts, so a ready event replayed after the sale has started never submits a
		// second sale.
		switch (state) {
		case STATE_INIT:
			if (getDeviceState() == 5) {
				submitSale();
			} else {
				pendingPrepare = true;
				statusText.setText("准备交易...");
			}
			break;

		default:
			break;
		}
	}

	public void onEventMainThread(EvConnected event) {
		deviceManager.fetchDevice();
		statusText.setText("检验设备中");
	}

	public void handleState(int state) {
		// device states 0-4 abort the trade only before it has been sent
		switch (state) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			if (this.state == STATE_INIT || this.state == STATE_CALC_MAC) {
				leave();
			}
			break;
		default:
			break;
		}
	}

	private void leave() {
		mainActivity.finishCancelled();
	}
}
