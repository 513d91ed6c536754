/*
 * Handles only message 1, whose obj must be a JSON string; any other message goes straight to the
 * base handler.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.jalvevan.xyb.framework.util.JsonResponseParser;

/**
 * Same ret_code and result_pay rules as RechargePayHandler, for BuyValueActivity.
 */
class PayHandler extends Handler {

	final BuyValueActivity activity;

	PayHandler(BuyValueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			JSONObject jsResult = JsonResponseParser.parse((String) msg.obj);
			String retCode = jsResult.optString("ret_code");
			String retMsg = jsResult.optString("ret_msg");
			// Success needs ret_code 0000 and result_pay SUCCESS in any letter case; the dialog is
			// shown before the result is reported back.
			if ("0000".equals(retCode) && "SUCCESS".equalsIgnoreCase(jsResult.optString("result_pay"))) {
				activity.showMessageDialog("支付成功", true);
				activity.sendPayReturn(jsResult);
			} else if (!"2008".equals(retCode)
					|| "PROCESSING".equalsIgnoreCase(jsResult.optString("result_pay"))) {
				// Any other failure shows ret_msg; for ret_code 2008, the dialog appears only when
				// result_pay is PROCESSING, and otherwise nothing is shown.
				activity.showMessageDialog(retMsg, false);
			}
		}
		super.handleMessage(msg);
	}
}
