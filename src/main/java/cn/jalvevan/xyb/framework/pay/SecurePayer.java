/*
 * Hands the order string, handler, message code, activity and test-server flag to PaySdk.pay
 * unchanged; subclasses add renamed entry points to it.
 */
package cn.jalvevan.xyb.framework.pay;

import android.app.Activity;
import android.os.Handler;

import com.lianlianpay.PaySdk;

/**
 * 调起连连支付；支付结果（JSON串）以 what 消息交给 handler
 */
public class SecurePayer {

	public void pay(String order, Handler handler, int what, Activity activity, boolean isTestServer) {
		PaySdk.pay(order, handler, what, activity, isTestServer);
	}
}
