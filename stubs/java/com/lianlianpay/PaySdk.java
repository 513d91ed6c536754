/*
 * Stand-in for the Lianlian mobile payment SDK, a billing service that is not served. It takes no
 * payment: every order is answered unpaid, unless a test has called setPaid(true). The answer goes
 * back the way the app reads it: a JSON string (ret_code, ret_msg, result_pay and the order's own
 * fields) as msg.obj of a Message with the caller's what, on the caller's Handler.
 */
package com.lianlianpay;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaySdk {

	private static volatile boolean paid;

	/** Only a test calls this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(String order, Handler handler, int what, Activity activity, boolean testServer) {
		JSONObject result = new JSONObject();
		try {
			JSONObject o = new JSONObject(order);
			for (String key : new String[] {"oid_partner", "no_order", "dt_order", "money_order", "sign_type"}) {
				result.put(key, o.optString(key));
			}
			if (paid) {
				result.put("ret_code", "0000");
				result.put("ret_msg", "交易成功");
				result.put("result_pay", "SUCCESS");
				result.put("oid_paybill", "LL" + System.currentTimeMillis());
				result.put("settle_date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
			} else {
				result.put("ret_code", "1001");
				result.put("ret_msg", "支付未完成");
			}
		} catch (JSONException e) {
			try {
				result.put("ret_code", "1002");
				result.put("ret_msg", "订单信息有误");
			} catch (JSONException ignored) {
			}
		}
		handler.sendMessage(handler.obtainMessage(what, result.toString()));
	}
}
